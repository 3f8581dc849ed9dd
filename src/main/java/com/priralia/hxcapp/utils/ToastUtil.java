/*
 * Shows a toast on the application context and picks its length from the text. The resource-ID
 * overload looks up the string and passes it to the text version.
 */
package com.priralia.hxcapp.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.priralia.hxcapp.app.HxcApplication;

public class ToastUtil {

    private ToastUtil() {

    }

    /**
     * 显示Toast信息
     *
     * @param text 文本内容
     */
    public static void show(CharSequence text) {

        // Fewer than 10 characters gives a short toast, so a 9-character message is short and a
        // 10-character one is long. Null text throws.
        if (text.length() < 10) {

            Toast.makeText(HxcApplication.getInstance(), text, Toast.LENGTH_SHORT).show();

        } else {

            Toast.makeText(HxcApplication.getInstance(), text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示Toast信息
     *
     * @param resId 字符串资源ID
     */
    public static void show(@StringRes int resId) {

        show(HxcApplication.getInstance().getString(resId));
    }


}

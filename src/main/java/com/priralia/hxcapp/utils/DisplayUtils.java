package com.priralia.hxcapp.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * px转dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}

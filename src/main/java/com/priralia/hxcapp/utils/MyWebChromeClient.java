/*
 * Routes a web page's file input to the system image picker and back. Both chooser entry points
 * store their callback in a static field and launch the same picker; when the result arrives,
 * update hands the chosen URIs to whichever callback is pending and clears it.
 */
package com.priralia.hxcapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 处理网页的文件选择：回调保存在静态字段中，选择结果由Activity的onActivityResult交给update
 */
public class MyWebChromeClient extends WebChromeClient {

    /**
     * Static, so a later chooser from any instance replaces a callback still waiting.
     */
    public static ValueCallback<Uri> uriValueCallback;
    public static ValueCallback<Uri[]> valueCallbacks;
    private Activity mActivity;

    public MyWebChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {
        uriValueCallback = valueCallback;
        openPicker();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        valueCallbacks = filePathCallback;
        openPicker();
        // Returning true tells the WebView that the app will deliver the result to
        // filePathCallback itself, through update.
        return true;
    }

    private void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever acceptType the page asked for.
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 44321);
    }

    /**
     * 把选择的文件交给等待中的回调并清除它
     */
    public static void update(Uri[] uris) {
        if (valueCallbacks != null) {
            valueCallbacks.onReceiveValue(uris);
            valueCallbacks = null;
        }
        if (uriValueCallback != null) {
            // The single-URI callback gets the first URI, or null when nothing was chosen.
            uriValueCallback.onReceiveValue(uris == null || uris.length == 0 ? null : uris[0]);
            uriValueCallback = null;
        }
    }
}

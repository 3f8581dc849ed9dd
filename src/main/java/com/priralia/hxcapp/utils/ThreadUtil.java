/*
 * Posts runnables to the main thread through one shared Handler, bound to the main looper at class
 * load, so they run on the UI thread from any caller.
 */
package com.priralia.hxcapp.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 延时在主线程中执行
     */
    public static void runInUIThread(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}

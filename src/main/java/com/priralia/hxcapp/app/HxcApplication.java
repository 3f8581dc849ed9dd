/*
 * Keeps a static reference to the running Application and sets up the LitePal database when the
 * process starts.
 */
package com.priralia.hxcapp.app;

import android.app.Application;

import org.litepal.LitePal;

/**
 * The application. getInstance() returns the running one.
 */
public class HxcApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static HxcApplication sInstance;

    public static HxcApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // 初始化LitePal数据库
        LitePal.initialize(this);
    }
}

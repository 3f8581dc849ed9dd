/*
 * Reads this app's version code and version name from the PackageManager. The last value read is
 * kept in static fields, so a failed lookup returns the previous result, or 0 or null if nothing
 * was read before.
 */
package com.priralia.hxcapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    private static int versionCode;
    private static String versionName;

    // 取版本号
    public static int getVCode(Context context) {

        // 获取packageManager的实例
        PackageManager packageManager = context.getPackageManager();

        try {
            // On NameNotFoundException the field keeps its last value, which is then returned.
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    // 取版本名称
    public static String getVName(Context context) {

        // 获取packageManager的实例
        PackageManager packageManager = context.getPackageManager();

        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }
}

/*
 * Static helpers that each work on their own with no shared state: a foreground check, a check
 * that WeChat is installed, Unicode escaping, URL decoding, trimming zeros from number strings,
 * rounding to two decimals, and date formatting. Some of them read the application singleton for a
 * context.
 */
package com.priralia.hxcapp.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.priralia.hxcapp.app.HxcApplication;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemUtils {

    /**
     * 判断当前应用程序处于前台还是后台,返回true在后台
     *
     * @param context 上下文
     * @return
     */
    public static boolean isAppIsInBackground(Context context) {

        // Starts as background, and only a match found below changes it to foreground.
        boolean isInBackground = true;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // API 21 and above read the process list. Older versions ask for the top task's top
        // activity.
        if (Build.VERSION.SDK_INT > 20) {

            for (ActivityManager.RunningAppProcessInfo runningProcess : am.getRunningAppProcesses()) {

                if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    // pkgList holds every package loaded in that process, so a match in any
                    // foreground process counts as foreground.
                    for (String activeProcess : runningProcess.pkgList) {

                        if (activeProcess.equals(context.getPackageName())) {

                            isInBackground = false;
                        }
                    }
                }
            }

        } else {

            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

            ComponentName componentInfo = taskInfo.get(0).topActivity;

            if (componentInfo.getPackageName().equals(context.getPackageName())) {

                isInBackground = false;
            }
        }

        return isInBackground;

    }

    /**
     * 判断微信是否安装
     *
     * @return
     */
    public static boolean isWXAppInstalled() {

        try {

            // Only checks that the package exists. Any exception, including NameNotFoundException,
            // gives false.
            HxcApplication.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);

        } catch (Exception ex) {

            return false;
        }

        return true;
    }

    /**
     * unicode编码
     *
     * @param gbString
     * @return
     */
    public static String gbEncoding(final String gbString) {   //gbString = "测试"

        char[] utfBytes = gbString.toCharArray();   //utfBytes = [测, 试]

        String unicodeBytes = "";

        for (int byteIndex = 0; byteIndex < utfBytes.length; byteIndex++) {

            String hexB = Integer.toHexString(utfBytes[byteIndex]);   //转换为16进制整型字符串

            // 补足4位十六进制
            while (hexB.length() < 4) {

                hexB = "0" + hexB;
            }

            unicodeBytes = unicodeBytes + "\\u" + hexB;
        }

        System.out.println("unicodeBytes is: " + unicodeBytes);

        return unicodeBytes;
    }

    /**
     * 把url转化为汉字
     *
     * @param param
     * @return
     */
    public static String getURLDecode(String param) {

        if (TextUtils.isEmpty(param)) {

            return "";
        }

        try {

            // Charset names are matched without regard to case, and '+' decodes to a space. If
            // decoding fails, the input is returned unchanged.
            param = URLDecoder.decode(param, "Utf-8");

        } catch (Exception e) {

            e.printStackTrace();
        }
        return param;
    }

    /**
     * 去掉小数点后的0
     *
     * @param s
     * @return
     */
    public static String removeUseless(String s) {

        if (!TextUtils.isEmpty(s)) {

            // 没有小数点时不做处理，避免去掉整数末尾的0
            if (s.indexOf(".") < 0) {

                // Without this guard, an integer such as "100" would lose its zeros and become
                // "1".
                return s;
            }

            // Only the run of zeros at the very end is removed, then a bare trailing dot. "1.500"
            // becomes "1.5", "2.00" becomes "2." and then "2", and "10.0" becomes "10".
            return s.replaceAll("0+?$", "").replaceAll("[.]$", "");

        } else {

            return "";
        }
    }

    /**
     * String 转 Double
     *
     * @param d
     * @return
     */
    public static Double strToDouble(String d) {

        // A null or non-numeric input throws here. The US symbols keep '.' as the decimal mark so
        // the second parse works in comma locales: "3.14159" formats as "3.14" and is returned as
        // 3.14, and "2" gives 2.0.
        Double value = Double.parseDouble(d);

        //此处为double类型转double类型保留两位小数模式
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        Log.e("ssssssss====", df.format(value));

        return Double.parseDouble(df.format(value));
    }

    /**
     * 日期格式化为 yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String dateFormat(long date) {

        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. It uses the device's default time zone and locale for the epoch-millis input.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String showDate = mFormat.format(new Date(date));

        if (!TextUtils.isEmpty(showDate)) {

            return showDate;

        } else {

            return "";
        }
    }
}

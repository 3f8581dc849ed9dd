/*
 * Reads device facts: the model, the carrier name, the first IPv4 address and a device identifier.
 * Lookups that can fail return an empty string or fall back instead of throwing.
 */
package com.priralia.hxcapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class DevInfoUtils {

    /**
     * 手机型号
     */
    public static String getModelType() {
        return Build.MODEL;
    }

    /**
     * 运营商名称
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the carrier name is an empty string.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * 本机IPv4地址，没有网络时为空
     */
    public static String getIP() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order; if
            // enumeration returns null, Collections.list throws and the catch yields an empty
            // string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备ID：手机的设备号，拿不到时用ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDevId(Context context) {
        String devId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws, and a null tm also lands in the
            // catch; both leave devId null.
            devId = tm.getDeviceId();
        } catch (Exception e) {
            // Android 10起普通应用不能读取设备号
        }
        // Null or empty both fall through to ANDROID_ID, which may itself be null.
        if (TextUtils.isEmpty(devId)) {
            devId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return devId;
    }
}

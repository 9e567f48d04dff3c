/*
 * Reads device model, brand, OS version and the secure Android id from the platform.
 */
package com.prirovel.xswsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * <p>Description:</p>
 * <p> 设备信息，用于请求头</p>
 */

public class XswSystemUtil {
    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        // Settings.Secure can return null; this method maps that case to an empty string, so
        // callers always get a string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

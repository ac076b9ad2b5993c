/*
 * Builds two display strings from Build fields: manufacturer and model joined by a space, and text
 * such as "Android 10".
 */
package com.sd.lib.common.util;

import android.os.Build;

/**
 * Device description sent when a token is requested.
 */
public class DeviceInfoUtil {

    public static String getPhoneInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }
}

/*
 * Supplies the values sent as request header info: the token, a fixed API version, a device id and
 * the app's version name, version code and channel. Version and channel values are read from
 * PackageManager on the first call that needs them and cached in static fields. The token is a
 * public field that TokenUtil writes after a successful refresh.
 */
package com.sd.lib.net.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.sd.lib.common.util.DeviceIDUtil;

public class ApiHeaderInfoUtil {
    private static String appVersionName = "";
    private static long appVersionCode = 0;
    private static String channel = "";
    /**
     * Written by TokenUtil.freshToken on a successful refresh and returned unchanged by token().
     */
    public static String token = "";

    /**
     * 登陆后的凭证
     *
     * @return
     */
    public static String token() {
        return token;
    }

    public static String apiVersion() {
        return "v1";
    }

    public static String deviceId(Context context) {
        return DeviceIDUtil.getDeviceUUID(context);
    }

    public static String appVersionName(Context context) {
        // A null or empty cache triggers a lookup, and a successful lookup is kept for later
        // calls.
        if (appVersionName != null && !appVersionName.equals("")) {
            return appVersionName;
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback is returned but not cached, so the next call queries the package again.
            return "未知";
        }
        return appVersionName;
    }



    public static long appVersionCode(Context context) {
        // Zero means not loaded, so a real version code of 0 or a failed lookup repeats the query
        // on every call.
        if (appVersionCode != 0) {
            return appVersionCode;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionCode = 0;
        }
        return appVersionCode;
    }

    /**
     * 获取app渠道号
     *
     * @param context
     * @return
     */
    public static String getAppChannel(Context context) {
        if (channel != null && !channel.equals("")) {
            return channel;
        }

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    if (appInfo.metaData != null) {
                        // getString gives null when the CHANNEL entry is absent; the cache then
                        // stays unset and later calls read the metadata again.
                        channel = appInfo.metaData.getString("CHANNEL");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return channel;
    }

}

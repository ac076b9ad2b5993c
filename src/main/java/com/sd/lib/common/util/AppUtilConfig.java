/*
 * Reads a boolean switch from the application's manifest meta-data bundle.
 */
package com.sd.lib.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App switches read from the manifest's meta-data.
 */
public class AppUtilConfig {

    /**
     * 启动页是否显示广告倒计时（meta-data NEED_ADVERTISE）
     */
    public static boolean isNeedAdvertise(Context context) {
        // Returns false when the bundle is absent, when the key is missing, or when the package
        // lookup throws. For example, NEED_ADVERTISE set to true in the manifest gives true.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getBoolean("NEED_ADVERTISE", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}

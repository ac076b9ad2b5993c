/*
 * Each call writes one info-level line. For example, fragmentPageStart("home") logs "pageStart
 * home".
 */
package com.sd.lib.sdk.umeng;

import android.util.Log;

/**
 * 页面统计。友盟 SDK 无法获取：此处只把页面开始/结束记入日志（tag "UMengSDK"）。
 */
public class UMengSDK {

    private static final String TAG = "UMengSDK";

    public static void fragmentPageStart(String pageName) {
        Log.i(TAG, "pageStart " + pageName);
    }

    public static void fragmentPageEnd(String pageName) {
        Log.i(TAG, "pageEnd " + pageName);
    }
}

/*
 * The event passes through String.valueOf, so its toString is what gets logged, and a null event
 * logs "null".
 */
package com.sd.lib.sdk.umeng.statistic;

import android.util.Log;

/**
 * 统计事件上报。友盟 SDK 无法获取：此处只把事件记入日志（tag "StatisticDataUpload"）。
 */
public class StatisticDataUpload {

    private static final String TAG = "StatisticDataUpload";

    public static void UploadEvent(Object event) {
        Log.i(TAG, String.valueOf(event));
    }
}

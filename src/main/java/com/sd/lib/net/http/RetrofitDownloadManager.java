/*
 * Holds one lazily created download service. It is built on a bare OkHttpClient but uses the same
 * base URL and converters as RetrofitManager.
 */
package com.sd.lib.net.http;

import com.sd.lib.common.constant.RuntimeData;

import okhttp3.OkHttpClient;

/**
 * 文件下载服务：不加请求头、验签和上报拦截器（上报拦截器会把整个文件读入内存）
 */
public class RetrofitDownloadManager {

    private static volatile RetrofitDownloadManager INSTANCE;

    private final RetrofitService mServer;

    public static RetrofitDownloadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RetrofitDownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitDownloadManager();
                }
            }
        }
        return INSTANCE;
    }

    private RetrofitDownloadManager() {
        // The service is built once in the constructor and never rebuilt, so RuntimeData must have
        // its context before the first getInstance.
        mServer = RetrofitManager.build(RuntimeData.getInstance().getContext(), new OkHttpClient())
                .create(RetrofitService.class);
    }

    public RetrofitService getServer() {
        return mServer;
    }
}

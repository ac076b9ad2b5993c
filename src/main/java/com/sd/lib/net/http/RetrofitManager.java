/*
 * Creates one shared Retrofit whose client runs three interceptors in order: the header
 * interceptor, then ParamsInterceptor, then ResponseLoggerInterceptor. Both service interfaces
 * come from that one Retrofit. The constructor runs reset, so RuntimeData's context must be set
 * before the first getInstance. Calling reset again swaps in fresh services, while a caller that
 * kept an old service goes on using the old client.
 */
package com.sd.lib.net.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.net.http.interceptor.ParamsInterceptor;
import com.sd.lib.net.http.interceptor.ResponseLoggerInterceptor;
import com.sd.lib.net.util.ApiHeaderInfoUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口服务：请求头 -> 时间戳和验签 -> 超时及非200上报
 */
public class RetrofitManager {

    private static volatile RetrofitManager INSTANCE;

    /**
     * Both fields are replaced together in reset and always come from the same Retrofit.
     */
    private RetrofitService mServer;
    private StudyRetrofitService mStudyServer;

    public static RetrofitManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RetrofitManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitManager();
                }
            }
        }
        return INSTANCE;
    }

    private RetrofitManager() {
        reset();
    }

    public RetrofitService getServer() {
        return mServer;
    }

    public StudyRetrofitService getStudyServer() {
        return mStudyServer;
    }

    /**
     * 重建服务（更新token后调用）；请求头在每次请求时读取
     */
    public synchronized void reset() {
        Context context = RuntimeData.getInstance().getContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Values are read on every request, and header replaces any value the service
                    // method set. text turns null into "" because OkHttp rejects a null header
                    // value.
                    Request request = chain.request().newBuilder()
                            .header("token", text(ApiHeaderInfoUtil.token()))
                            .header("apiVersion", text(ApiHeaderInfoUtil.apiVersion()))
                            .header("deviceId", text(ApiHeaderInfoUtil.deviceId(context)))
                            .header("appVersionName", text(ApiHeaderInfoUtil.appVersionName(context)))
                            .header("appVersionCode", String.valueOf(ApiHeaderInfoUtil.appVersionCode(context)))
                            .header("channel", text(ApiHeaderInfoUtil.getAppChannel(context)))
                            .build();
                    return chain.proceed(request);
                })
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(new ResponseLoggerInterceptor())
                .build();
        // The static build is shared with RetrofitDownloadManager, so both point at the same
        // BASE_URL.
        Retrofit retrofit = build(context, client);
        mServer = retrofit.create(RetrofitService.class);
        mStudyServer = retrofit.create(StudyRetrofitService.class);
    }

    /**
     * The Gson converter turns bodies into response beans, and the RxJava2 adapter lets service
     * methods return Rx types.
     */
    static Retrofit build(Context context, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(context))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 服务器地址：清单 meta-data BASE_URL
     */
    private static String baseUrl(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws NullPointerException here. A missing BASE_URL
            // gives null, which Retrofit's baseUrl rejects, and Retrofit also needs the URL's path
            // to end in '/'.
            return appInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped as unchecked so that callers of build need not handle a checked exception.
            throw new IllegalStateException(e);
        }
    }

    private static String text(String value) {
        // For example, a null token is sent as an empty token header.
        return value == null ? "" : value;
    }
}

/*
 * Appends a timestamp and a sign to outgoing GET query strings and to form-encoded POST bodies,
 * then passes the request down the OkHttp chain. It gathers the existing parameters into a map,
 * adds the current epoch milliseconds as timestamp, and hands the map to SignMD5Utils.stringToMD5.
 * It then appends timestamp and sign to the URL or to a rebuilt form body.
 */
package com.sd.lib.net.http.interceptor;

import com.sd.lib.common.util.LogUtil;
import com.sd.lib.net.util.SignMD5Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

// 请求参数拦截生成验签
public class ParamsInterceptor implements Interceptor {

    private final String TAG = ParamsInterceptor.class.getSimpleName();

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request.Builder newBuilder = oldRequest.newBuilder();
        HttpUrl.Builder urlBuilder = oldRequest.url().newBuilder();

        // Take a GET with ?a=1 sent at time T. The map becomes {a=1, timestamp=T}, and the URL
        // becomes ?a=1&timestamp=T&sign=S, where S is stringToMD5 of that map.
        if (METHOD_GET.equals(oldRequest.method())) {
            HttpUrl httpUrl = urlBuilder.build();

            Set<String> params = httpUrl.queryParameterNames();
            Map<String, String> paramsMap = new HashMap<>();
            for (String key : params) {
                // queryParameter returns the decoded first value, so a repeated name is signed
                // once while every copy stays in the URL.
                String value = httpUrl.queryParameter(key);
                LogUtil.d(TAG, key + " " + value);
                paramsMap.put(key, value);
            }

            //添加时间戳（以便传给后台）
            String timestamp = System.currentTimeMillis() + "";
            //添加时间戳（生成验签）
            paramsMap.put("timestamp", timestamp);

            //根据请求参数生成sign验签
            String mySign = SignMD5Utils.stringToMD5(paramsMap);

            //正常传给后台的所有参数，新增一个时间戳
            urlBuilder.addEncodedQueryParameter("timestamp", timestamp);
            //正常传给后台的所有参数，新增sign验签
            urlBuilder.addEncodedQueryParameter("sign", mySign);
            newBuilder.url(urlBuilder.build());
        } else if (METHOD_POST.equals(oldRequest.method())) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            Map<String, String> paramsMap = new HashMap<>();
            if (oldRequest.body() instanceof FormBody) {
                FormBody formBody = (FormBody) oldRequest.body();
                // Names and values are copied in encoded form, so the signed values are the
                // percent-encoded text. A repeated name keeps only its last value in the map, but
                // all copies stay in the body.
                for (int i = 0; i < formBody.size(); i++) {
                    //拷贝原请求体中的所有参数（注意：键值对是成对存在的）
                    formBodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    paramsMap.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }

            //分块请求参数不加入验签
            if (!(oldRequest.body() instanceof MultipartBody)) {
                //添加时间戳（以便传给后台）
                String timestamp = System.currentTimeMillis() + "";
                //添加时间戳（生成验签）
                paramsMap.put("timestamp", timestamp);

                //根据请求参数生成sign验签
                String mySign = SignMD5Utils.stringToMD5(paramsMap);

                //正常传给后台的所有参数，新增一个时间戳
                formBodyBuilder.addEncoded("timestamp", timestamp);
                //正常传给后台的所有参数，新增sign验签
                formBodyBuilder.addEncoded("sign", mySign);
                // A POST body that is neither a FormBody nor a MultipartBody, such as Retrofit's
                // empty body, is replaced by a form body holding only timestamp and sign.
                newBuilder.post(formBodyBuilder.build());
            }
        }

        // For multipart POSTs, and for methods other than GET and POST, newBuilder was never
        // changed, so the original request is sent as it was.
        return chain.proceed(newBuilder.build());
    }
}

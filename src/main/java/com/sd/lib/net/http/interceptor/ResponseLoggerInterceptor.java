/*
 * Sits in the client's chain and records the outgoing body as text before passing the request on.
 * It reports two kinds of failure to StatisticDataUpload: a socket timeout, which is then
 * rethrown, and any status other than 200, whose response is still returned. Each report carries
 * the URL, the request header names and the body text. The response body is loaded into memory
 * before the response goes back up the chain.
 */
package com.sd.lib.net.http.interceptor;

import com.sd.lib.sdk.umeng.statistic.StatisticDataUpload;
import com.sd.lib.sdk.umeng.statistic.enums.ApiRequestFailedType;
import com.sd.lib.sdk.umeng.statistic.event.ApiRequestErrorEvent;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 请求超时及非200状态上报拦截器
 */
public class ResponseLoggerInterceptor implements Interceptor {

    /**
     * Used whenever a content type names no charset, or when there is no content type at all.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Only header names reach the reports, for example [token, apiVersion, deviceId, ...].
        // Header values such as the token are never written here.
        Request request = chain.request();
        RequestBody requestBody = request.body();
        // Stays null when there is no body, so a bodyless GET is reported as body[null].
        String requestData = null;
        // Form bodies are described field by field, so a field named password is masked. Other
        // bodies are written out in full, so multipart uploads end up in requestData as raw
        // content.
        if (requestBody instanceof FormBody) {
            requestData = describeFormBody((FormBody) requestBody);
        } else if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            // Copies the body into a fresh buffer, and the same request is still sent below.
            requestBody.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // charset(UTF8) returns UTF-8 when the type has no charset parameter, as with a
                // plain application/json.
                charset = contentType.charset(UTF8);
            }
            requestData = requestBuffer.readString(charset);
        }

        Response response = null;
        // Only a socket timeout is reported here. It is rethrown so callers still fail, and other
        // IOExceptions propagate without a report.
        try {
            response = chain.proceed(request);
        } catch (SocketTimeoutException socketTimeoutException) {
            //访问超时时记录
            StatisticDataUpload.UploadEvent(ApiRequestErrorEvent
                    .builder()
                    .apiName(request.url().toString())
                    .failedType(ApiRequestFailedType.TIME_OUT)
                    .failedMsg(socketTimeoutException.toString())
                    .requestParam("header[" + request.headers().names() + "]body[" + requestData + "]")
                    .build());
            throw socketTimeoutException;
        }

        //存在返回数据
        ResponseBody responseBody = response.body();
        // Decides from the method, status and headers whether there is a body worth buffering.
        if (hasBody(request, response)) {
            //获取返回数据
            BufferedSource source = responseBody.source();
            // This buffers the entire body in memory. Reading a clone leaves the bytes in place
            // for whoever reads the response next.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // An unknown charset name is printed and UTF-8 is kept, so the read below
                    // still runs.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            //克隆返回数据
            buffer.clone().readString(charset);
        }

        //服务器状态码非200时记录
        if (response.code() != 200) {
            // Any status other than 200 is reported, including 201, 204 and redirects. The
            // response is still returned unchanged.
            StatisticDataUpload.UploadEvent(ApiRequestErrorEvent
                    .builder()
                    .apiName(response.request().url().toString())
                    .failedType(ApiRequestFailedType.HTTP_STATUS_NOT_200)
                    .failedMsg(response.message())
                    .httpResponseStatus(response.code())
                    .requestParam("header[" + request.headers().names() + "]body[" + requestData + "]")
                    .build());
        }
        // The same response object goes back up the chain whether or not a report was made.
        return response;
    }


    /**
     * A HEAD response never counts as having a body. For example, status 200 or 404 returns true
     * at once, while 204, 304 and 1xx fall through to the header check.
     */
    private boolean hasBody(Request request, Response response) {
        // Looks at the request that produced this response, not the one passed in as an argument.
        if (response.request().method().equals("HEAD")) {
            return false;
        }
        int status = response.code();
        // For example, 101 fails the range test. A 304 carrying Content-Length 0 still counts as
        // having a body, because 0 is not -1.
        if (((status < 100) || (status >= 200)) && (status != 204) && (status != 304)) {
            return true;
        }
        // 如果想确定response是否真的有body,需要读取Content-Length或Transfer-Encoding头来确定
        return (stringToLong(response.header("Content-Length")) != -1) || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
    }

    private String describeFormBody(FormBody formBody) {
        StringBuilder builder = new StringBuilder();
        // Pairs are joined with '&' in their encoded form. For example, user=a and password=b give
        // "user=a&password=***", and an empty form gives "".
        for (int i = 0; i < formBody.size(); i++) {
            if (i > 0) {
                builder.append('&');
            }
            builder.append(formBody.encodedName(i)).append('=');
            // The decoded name is compared case-sensitively, so a field named Password is written
            // out in full.
            builder.append("password".equals(formBody.name(i)) ? "***" : formBody.encodedValue(i));
        }
        return builder.toString();
    }

    /**
     * Returns -1 for a missing or non-numeric header, so both "abc" and null mean an unknown
     * length. "12" gives 12.
     */
    private long stringToLong(String s) {
        if (s == null) {
            return -1;
        }

        try {
            // parseLong accepts no surrounding spaces, so " 12" also gives -1.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

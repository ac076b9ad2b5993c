/*
 * Base callback for every request here: subclasses handle success and say how to re-send, while
 * onFailed counts the failures that ApiFailedHandleUtil accepts and retries up to nine times.
 */
package com.lorrorex.study.tv.utils.httpUtils;

import com.sd.lib.net.util.ApiFailedHandleUtil;

// 接口回调
public abstract class ResponseCallBack<T> {

    private int retryCount = 0;

    public abstract void onSuccess(T data);

    public boolean onFailed(int code, String errorMessage) {
        // 对于特殊的错误类型进行特殊处理
        if (!ApiFailedHandleUtil.handleErrorCode(code, errorMessage)) {
            return false;
        }

        retryCount += 1;

        // The tenth accepted failure brings the count to 10 and returns false.
        if (retryCount < 10) {
            retry();
            return true;
        } else {
            return false;
        }
    }

    // 重试
    public abstract void retry();

}

/*
 * Requests a new token synchronously and stores it for request headers. On code 0, the token goes
 * into ApiHeaderInfoUtil.token and RetrofitManager is reset. Any other code is passed to
 * ApiFailedHandleUtil.handleErrorCode and its message is shown as a toast.
 */
package com.sd.lib.net.util;

import android.util.Log;

import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.util.DeviceInfoUtil;
import com.sd.lib.common.util.ToastUtil;
import com.sd.lib.net.http.RetrofitManager;
import com.sd.lib.net.http.responsebean.RpToken;

import java.io.IOException;

import retrofit2.Response;

/**
 * 更新token
 *
 */
public class TokenUtil {

    /**
     * 更新token
     *
     * @param userInfo
     * @return
     */
    public static boolean freshToken(UserInfo userInfo) {

            try {
                // execute blocks until the reply arrives, so callers such as ApiFailedHandleUtil
                // run this on a network thread. A null userInfo sends id 0.
                Response<RpToken> response = RetrofitManager.getInstance().getServer()
                        .getToken("网线",
                                DeviceInfoUtil.getPhoneInfo(),
                                DeviceInfoUtil.getOS(),
                                userInfo == null ? 0L : userInfo.getId().longValue(), "").execute();

                // An unsuccessful HTTP status, a non-zero code or an IOException all end in false.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        ApiHeaderInfoUtil.token = response.body().getData().getToken();
                        RetrofitManager.getInstance().reset();
                        return true;
                    } else {
                        ApiFailedHandleUtil.handleErrorCode(response.body().getCode(), response.body().getMsg());
                        ToastUtil.toastShortMessage(response.body().getMsg());
                    }
                }
            } catch (IOException e) {
                Log.e(TokenUtil.class.getSimpleName(), e.toString());
            }

        return false;
    }
}

/*
 * Maps a server error code to a client reaction and tells the caller whether to retry the request.
 * Token errors start at most one background refresh at a time through TokenUtil.freshToken,
 * guarded by the shared isLockFreshToken flag and a counter of consecutive failed refreshes. Other
 * codes post RxBus events for a blocked account, a forced update or a logout, and return false.
 */
package com.sd.lib.net.util;

import com.sd.lib.common.constant.Constants;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.enums.ResponseExceptionEnum;
import com.sd.lib.common.event.AccountLogoutEvent;
import com.sd.lib.common.rxbus2.RxBus;
import com.sd.lib.common.util.AppExecutorsUtil;

/**
 * 接口失败处理
 */
public class ApiFailedHandleUtil {

    private static String TAG = ApiFailedHandleUtil.class.getSimpleName();

    /**
     * Set before a refresh is queued and cleared by the background task when it ends, so token
     * errors arriving meanwhile queue no further refreshes.
     */
    private static volatile boolean isLockFreshToken = false;

    /**
     * Counts refresh attempts since the last success and is zeroed only when freshToken returns
     * true.
     */
    private static int tokenRetryCount = 0;

    /**
     * 处理错误码
     *
     * @param errorID
     * @param errorMsg
     * @return true：需要继续重试
     */

    public static synchronized boolean handleErrorCode(int errorID, String errorMsg) {
        switch (ResponseExceptionEnum.getByCode(errorID)) {
            //Token异常，自动获取新Token，然后重试
            case TOKEN_NULL_REQUEST:
            case TOKEN_EXPEIRED_REQUEST:
                // After 10 refreshes in a row fail, no more are started, but true is still
                // returned below.
                if (!isLockFreshToken && tokenRetryCount < 10) {
                    isLockFreshToken = true;
                    tokenRetryCount++;

                    AppExecutorsUtil.getInstance().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (TokenUtil.freshToken(RuntimeData.getInstance().getUserInfo())) {
                                tokenRetryCount = 0;
                            }
                            isLockFreshToken = false;
                        }
                    });
                }
                // True even when no refresh was started here, for example while one is running;
                // freshToken may itself call back in with a token code, which then finds the lock
                // held.
                return true;
            //封号
            case TOKEN_NO_AVAILABLE_USER_REQUEST:
            case YOU_HAS_BLACKLIST_OR_DELETE:
                RxBus.get().send(Constants.YOU_HAS_BLACKLIST_OR_DELETE);
                break;
            //app版本过低
            case APP_VERSION_TOO_LOW:
                RxBus.get().send(Constants.APP_UPDATE_ALERT, "");
                break;
            //只允许在一个平台登录
            case ALLOW_ONE_EQUIPMENT:
                RuntimeData.getInstance().setUserInfo(null);

                AppExecutorsUtil.getInstance().networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        TokenUtil.freshToken(null);
                        isLockFreshToken = false;
                    }
                });

                RxBus.get().send(AccountLogoutEvent.builder().build());
                break;
        }
        return false;
    }
}

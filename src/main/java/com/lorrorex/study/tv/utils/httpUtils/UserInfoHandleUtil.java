/*
 * Applies a user object to app-wide state and tells the rest of the app through RxBus events.
 * OnUserInfoFresh chooses a branch by comparing the new user with the one stored in RuntimeData.
 * logout clears the stored user and runs the null branch, and userInfoRenovate refetches the user
 * and broadcasts it.
 */
package com.lorrorex.study.tv.utils.httpUtils;

import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.event.AccountLogoutEvent;
import com.sd.lib.common.event.UserInfoChangeEvent;
import com.sd.lib.common.event.UserLoginStatusChangeEvent;
import com.sd.lib.common.rxbus2.RxBus;
import com.sd.lib.common.util.AppExecutorsUtil;
import com.sd.lib.net.util.TokenUtil;

public class UserInfoHandleUtil {

    /**
     * Branches are tried in order: null input; a user while none is stored, which is stored and
     * broadcast; a user whose id differs from the stored one, which gets a token refresh and is
     * broadcast; otherwise the same id, which only sends a change event. Token refreshes and
     * login-status events run on the networkIO executor, so they may arrive after this method
     * returns.
     */
    public static void OnUserInfoFresh(final UserInfo userInfo) {
        if (userInfo == null) {
            RxBus.get().send(UserInfoChangeEvent.builder().userInfo(userInfo).build());
            AppExecutorsUtil.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    //刷新Token
                    TokenUtil.freshToken(userInfo);
                    RxBus.get().send(UserLoginStatusChangeEvent.builder().userInfo(userInfo).build());
                }
            });
        } else if (userInfo != null && RuntimeData.getInstance().getUserInfo() == null) {
            // Stored before the events are queued, so listeners that read RuntimeData already see
            // the new user.
            RuntimeData.getInstance().setUserInfo(userInfo);
            loginIM(userInfo);
            AppExecutorsUtil.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    RxBus.get().send(UserInfoChangeEvent.builder().userInfo(userInfo).build());
                    RxBus.get().send(UserLoginStatusChangeEvent.builder().userInfo(userInfo).build());
                }
            });
        } else if (userInfo != null && userInfo.getId().longValue() != RuntimeData.getInstance().getUserInfo().getId().longValue()) {
            AppExecutorsUtil.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    //刷新Token
                    TokenUtil.freshToken(userInfo);
                    RxBus.get().send(UserInfoChangeEvent.builder().userInfo(userInfo).build());
                    RxBus.get().send(UserLoginStatusChangeEvent.builder().userInfo(userInfo).build());
                }
            });
        } else if (userInfo != null && RuntimeData.getInstance().getUserInfo() != null) {
            // Same id as the stored user: only the change event is sent, synchronously, and the
            // stored object is left in place.
            RxBus.get().send(UserInfoChangeEvent.builder().userInfo(userInfo).build());
        }
    }

    private static void loginIM(UserInfo userInfo) {
    }

    public static void logout() {
        // Cleared before the refresh so that a later non-null user takes the first-login branch
        // and is stored again.
        RuntimeData.getInstance().setUserInfo(null);
        OnUserInfoFresh(null);
        // Sent after the null refresh is dispatched; that refresh's login-status event runs on the
        // executor, so it may arrive after this logout event.
        RxBus.get().send(AccountLogoutEvent.builder().build());
    }

    public static void userInfoRenovate() {
        // One callback instance serves every attempt: retry() passes this to getUserInfo again, so
        // retryCount keeps growing across attempts and stops after the ninth retry, ten requests
        // in all.
        HttpModelUtil.getInstance().getUserInfo(new ResponseCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Only broadcasts the fetched user; it does not go through OnUserInfoFresh, so
                // RuntimeData and the token are left as they were.
                RxBus.get().send(UserInfoChangeEvent.builder().userInfo(data).build());
            }

            @Override
            public boolean onFailed(int code, String errorMessage) {
                return super.onFailed(code, errorMessage);
            }

            @Override
            public void retry() {
                HttpModelUtil.getInstance().getUserInfo(this);
            }
        });
    }
}

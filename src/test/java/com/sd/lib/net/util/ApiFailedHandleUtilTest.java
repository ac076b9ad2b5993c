/*
 * Drives the app's requests against the server AppHost starts and checks what each failure code
 * leads to. An expired token (1004) must renew the token and retry the same call, with ten tries
 * in all when the renewal is held up. Code 1056, after another client takes a token for the
 * account, must log out and later rebuild the services. Codes 1023 and 113 must reach RxBus
 * listeners under codes 1405 and 1407 with no retry. Tests that start a renewal wait on
 * ApiFailedHandleUtil's private isLockFreshToken flag, so no renewal outlives its test.
 */
package com.sd.lib.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil;
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack;
import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.bean.study.CollectCategoryInfo;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.event.AccountLogoutEvent;
import com.sd.lib.common.rxbus2.RxBus;
import com.sd.lib.common.rxbus2.Subscribe;
import com.sd.lib.net.http.GradesCall;
import com.sd.lib.net.http.LoopbackRelay;
import com.sd.lib.net.http.RetrofitManager;
import com.sd.lib.net.http.interceptor.ParamsInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import studyserver.StudyServer;

/** Failure handling: ApiFailedHandleUtil's answers to the server's codes and ResponseCallBack's retries. */
@RunWith(RobolectricTestRunner.class)
public class ApiFailedHandleUtilTest {
    private StudyServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Each time in a session, past the ten renewals that may fail in a row. */
    @Test
    public void expiredTokenIsRenewedAndTheSameCallRetried() throws Exception {
        for (int expiry = 1; expiry <= 11; expiry++) {
            ApiHeaderInfoUtil.token = "expired";
            GradesCall call = new GradesCall().send();
            AppHost.idleUntil(call::done);
            // Null data means the call gave up; the message names the round and the last code.
            assertNotNull("expiry " + expiry + " gave up after code " + call.code, call.data);
            assertEquals(1004, call.code);
            assertTrue(call.retries >= 1);
            assertNotEquals("expired", ApiHeaderInfoUtil.token);
            assertEquals(6, call.data.size());
            // Waiting for the renewal lock to clear keeps one round's renewal from overlapping the
            // next round's expired token.
            idleUntilRenewalEnds();
        }
    }

    /** The renewal is held up (its request never answered), so every try meets 1004 from the stand-in. */
    @Test
    public void callGivesUpAfterTenFailures() throws Exception {
        ApiHeaderInfoUtil.token = "expired";
        GradesCall call = new GradesCall();
        // Requests for getTokenOnlineStudy get null from the handler and stay unanswered, which
        // holds the renewal; all other requests are relayed on.
        try (LoopbackRelay relay = new LoopbackRelay(r -> r.contains("getTokenOnlineStudy") ? null : LoopbackRelay.forward(r))) {
            call.send();
            AppHost.idleUntil(call::done);
            // Ten grade requests pass the relay: the first try and nine retries, as call.retries
            // shows below.
            assertEquals(10, relay.count("user/study/getChildCategory"));
        }
        assertTrue(call.gaveUp);
        assertEquals(1004, call.code);
        assertEquals(9, call.retries);
        // closing the relay ends the held-up renewal
        idleUntilRenewalEnds();
    }

    /** Lets the renewal ApiFailedHandleUtil started finish before the test ends. */
    private static void idleUntilRenewalEnds() throws Exception {
        // isLockFreshToken is a private static boolean read by reflection, hence getBoolean(null);
        // the renewal is over once it is false.
        Field lock = ApiFailedHandleUtil.class.getDeclaredField("isLockFreshToken");
        lock.setAccessible(true);
        AppHost.idleUntil(() -> {
            try {
                return !lock.getBoolean(null);
            } catch (IllegalAccessException e) {
                // The lambda can't throw a checked exception, so an access failure is wrapped and
                // fails the test.
                throw new AssertionError(e);
            }
        });
    }

    public static class LogoutListener {
        int count;

        @Subscribe
        public void onLogout(AccountLogoutEvent event) {
            count++;
        }
    }

    @Test
    public void accountTakenOnAnotherDeviceLogsOut() throws Exception {
        assertTrue(TokenUtil.freshToken(null));
        UserInfo[] user = new UserInfo[1];
        // Registers account tnet0001 and waits for its UserInfo from the callback.
        BxyHttpModelUtil.getInstance().register("tnet0001", "secret1", new ResponseCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                user[0] = data;
            }

            @Override
            public void retry() {
            }
        });
        AppHost.idleUntil(() -> user[0] != null);
        // as RegisterActivity does (OnUserInfoFresh keeps a first user this way)
        assertTrue(TokenUtil.freshToken(user[0]));
        RuntimeData.getInstance().setUserInfo(user[0]);
        String token = ApiHeaderInfoUtil.token;

        // another TV takes a token for the same account
        OkHttpClient otherTv = new OkHttpClient.Builder()
                .addInterceptor(c -> c.proceed(c.request().newBuilder().header("deviceId", "another-tv").build()))
                .addInterceptor(new ParamsInterceptor()).build();
        // The first interceptor forces deviceId to another-tv before ParamsInterceptor runs, so
        // the server sees a second device asking for a token for the same userId; execute is
        // synchronous and the response is closed unread.
        otherTv.newCall(new Request.Builder().url("http://127.0.0.1:" + AppHost.PORT + "/getTokenOnlineStudy")
                .post(new FormBody.Builder().add("userId", String.valueOf(user[0].getId())).build()).build()).execute().close();

        Object server = RetrofitManager.getInstance().getServer();
        LogoutListener listener = new LogoutListener();
        // Registered only around the failing call and removed in finally, so a failed assertion
        // leaves no listener on the bus.
        RxBus.get().register(listener);
        try {
            // The account's old token now gets 1056, and failedPlayHistory fails the test if the
            // call is retried.
            assertEquals(1056, failedPlayHistory());
        } finally {
            RxBus.get().unRegister(listener);
        }
        // Exactly one logout event went out, and the stored user and login state were cleared.
        assertEquals(1, listener.count);
        assertNull(RuntimeData.getInstance().getUserInfo());
        assertFalse(RuntimeData.getInstance().isLogin());
        // and a guest token replaces the account's (the services are rebuilt last)
        AppHost.idleUntil(() -> RetrofitManager.getInstance().getServer() != server);
        assertNotEquals(token, ApiHeaderInfoUtil.token);
    }

    /**
     * Listens by code: 1405 takes no argument and 1407 gets a String message.
     */
    public static class CodeListener {
        int blocked;
        String outdated;

        @Subscribe(code = 1405)
        public void onBlocked() {
            blocked++;
        }

        @Subscribe(code = 1407)
        public void onOutdated(String message) {
            outdated = message;
        }
    }

    /** A blocked account (1023) and a too old app (113) are not retried: each goes out on the bus under its code. */
    @Test
    public void blockedAccountAndOldAppGoOutOnTheBus() {
        CodeListener listener = new CodeListener();
        RxBus.get().register(listener);
        try {
            Session.login("tnet0002");
            // setStatus gives the logged-in account tnet0002 status 2, which the server answers
            // with 1023.
            server.setStatus("tnet0002", 2);
            assertEquals(1023, failedPlayHistory());
            assertEquals(1, listener.blocked);

            // A minimum version code of 2 makes this app too old, since it sends appVersionCode 1.
            server.setMinVersionCode(2);
            GradesCall call = new GradesCall().send();
            AppHost.idleUntil(call::done);
            assertEquals(113, call.code);
            assertEquals(0, call.retries);
            assertEquals("", listener.outdated);
        } finally {
            RxBus.get().unRegister(listener);
        }
    }

    /** The play-history call (a user's path) that must fail without a retry; returns the failing code. */
    private static int failedPlayHistory() {
        int[] failed = new int[1];
        // onFailed records the code and returns what the base ResponseCallBack returns, so the
        // base handling still runs.
        BxyHttpModelUtil.getInstance().getPlayHistory(1, new ResponseCallBack<List<CollectCategoryInfo>>() {
            @Override
            public void onSuccess(List<CollectCategoryInfo> data) {
            }

            @Override
            public boolean onFailed(int code, String errorMessage) {
                failed[0] = code;
                return super.onFailed(code, errorMessage);
            }

            @Override
            public void retry() {
                // Any retry fails the test, naming the recorded code.
                throw new AssertionError("code " + failed[0] + " is not retried");
            }
        });
        AppHost.idleUntil(() -> failed[0] != 0);
        return failed[0];
    }
}

/*
 * Provides helpers that create accounts and logged-in users through the app's own TokenUtil,
 * BxyHttpModelUtil and UserInfoHandleUtil calls. It also provides await(), which turns one
 * callback-based server call into a blocking result by running the main looper until an answer is
 * stored. Every step asserts success, so a failed setup fails the test where it happens rather
 * than later on a screen.
 */
package com.lorrorex.study.tv;

import static org.junit.Assert.assertTrue;

import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil;
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack;
import com.lorrorex.study.tv.utils.httpUtils.UserInfoHandleUtil;
import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.net.util.TokenUtil;

import java.util.function.Consumer;

/** Sessions as the app makes them, through its own token and account calls, for the screen tests. */
public final class Session {
    /**
     * Every account made here gets this password, and the login tests type it back in.
     */
    public static final String PASSWORD = "pw123";

    private Session() {
    }

    /** An account registered through the app, the app left a guest again (a fresh guest token, no user). */
    public static UserInfo account(String account) {
        // register is sent under a fresh guest token. A second guest token is taken afterwards, so
        // the caller starts as a guest whatever register did to the session.
        assertTrue(TokenUtil.freshToken(null));
        UserInfo user = await(cb -> BxyHttpModelUtil.getInstance().register(account, PASSWORD, cb));
        assertTrue(TokenUtil.freshToken(null));
        return user;
    }

    /** A registered account logged in as RegisterActivity does it: a token for the user, the user stored. */
    public static UserInfo login(String account) {
        UserInfo user = account(account);
        // The user token is taken before the user is stored, because account() has just left a
        // guest token in place.
        assertTrue(TokenUtil.freshToken(user));
        UserInfoHandleUtil.OnUserInfoFresh(user);
        return user;
    }

    /** Runs one of the app's server calls and waits on the main looper for its answer; a failure fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<ResponseCallBack<T>> call) {
        // A one-slot holder the anonymous callback can write to. It ends up holding either the
        // data or an AssertionError built from the failure code and message.
        Object[] answer = new Object[1];
        call.accept(new ResponseCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                answer[0] = data;
            }

            @Override
            public boolean onFailed(int code, String msg) {
                answer[0] = new AssertionError("failed " + code + ": " + msg);
                return false;
            }

            @Override
            public void retry() {
            }
        });
        // A success with null data leaves the slot null, so idleUntil keeps waiting; only a
        // non-null answer ends the wait.
        AppHost.idleUntil(() -> answer[0] != null);
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        // The cast is unchecked, but the slot holds a T here, because only onSuccess stores a
        // value that is not an AssertionError.
        return (T) answer[0];
    }
}

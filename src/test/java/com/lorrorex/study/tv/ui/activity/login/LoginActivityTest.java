/*
 * Tests the login screen against the registered account student1, with the tester left as a guest
 * before the screen opens. submit types into both fields and clicks the login button. The tests
 * compare ApiHeaderInfoUtil.token before and after to tell whether a user token replaced the guest
 * one, and read RuntimeData for the stored user.
 */
package com.lorrorex.study.tv.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.utils.httpUtils.HttpModelUtil;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.util.LoadingDialogUtil;
import com.sd.lib.net.util.ApiHeaderInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity screen;

    @Before
    public void setUp() {
        AppHost.start();
        // Registers student1 but leaves a guest session, so the screen starts logged out.
        Session.account("student1");
        screen = AppHost.launch(LoginActivity.class, null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private void submit(String account, String password) {
        ((EditText) screen.findViewById(R.id.etAccount)).setText(account);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnLoginWrap).performClick();
    }

    /** Job 5: an empty account only toasts; a right login stores the user, gets a user token and closes. */
    @Test
    public void loginStoresUserWithItsTokenAndCloses() {
        // Saved so the test can show that a successful login swaps the token.
        String guestToken = ApiHeaderInfoUtil.token;
        // An account made only of spaces counts as empty, so the only result is the toast.
        submit("  ", Session.PASSWORD);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        submit("student1", Session.PASSWORD);
        AppHost.idleUntil(screen::isFinishing);
        assertEquals("student1", RuntimeData.getInstance().getUserInfo().getAccount());
        // A different token on its own could be any token; the server call below confirms it
        // belongs to student1.
        assertNotEquals(guestToken, ApiHeaderInfoUtil.token);
        // the new token is the user's: the server answers a user call with this account
        assertEquals("student1", Session.<com.sd.lib.common.bean.UserInfo>await(
                cb -> HttpModelUtil.getInstance().getUserInfo(cb)).getAccount());
    }

    /** A wrong password shows the server's message, hides the loading dialog and leaves the guest on the screen. */
    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        String guestToken = ApiHeaderInfoUtil.token;
        // The server's own message must reach the toast.
        submit("student1", "wrong");
        AppHost.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The counter lives in an array so the lambda can increment it. idleUntil returns once the
        // predicate has been checked 31 times, which gives whatever the failed answer set off that
        // long to run.
        int[] turns = {0};
        AppHost.idleUntil(() -> ++turns[0] > 30); // time for anything the answer set off
        // The loading dialog shown for the request must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertNull(RuntimeData.getInstance().getUserInfo());
        // The guest token is still the one in use.
        assertEquals(guestToken, ApiHeaderInfoUtil.token);
    }
}

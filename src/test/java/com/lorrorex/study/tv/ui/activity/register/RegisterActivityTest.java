/*
 * Runs the register screen under Robolectric against the AppHost server with nobody logged in. The
 * account and password fields are filled and the submit view clicked through one helper. One test
 * checks local validation, then a successful registration that stores the user in RuntimeData and
 * makes the server return that account. The other checks that a server refusal keeps the screen
 * open with no user stored.
 */
package com.lorrorex.study.tv.ui.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.utils.httpUtils.HttpModelUtil;
import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.net.util.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Types both fields and clicks btnLoginWrap, the submit view here; it returns the same screen
     * so a test can submit again after a failed try.
     */
    private RegisterActivity submit(RegisterActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.etAccount)).setText(account);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnLoginWrap).performClick();
        return screen;
    }

    /** Job 6: an empty password only toasts; registering stores the new user with its own token and closes. */
    @Test
    public void registerStoresNewUserAndCloses() {
        // The token is reset first, and the test stops at once if TokenUtil.freshToken(null) does
        // not report success.
        assertTrue(TokenUtil.freshToken(null));
        // A single space counts as no password; the toast is asserted straight after the click
        // with no wait, so this check happens on the screen itself.
        RegisterActivity screen = submit(AppHost.launch(RegisterActivity.class, null), "student2", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        submit(screen, "student2", Session.PASSWORD);
        // Success shows as the activity finishing; only after that are the stored user and the
        // server's user read.
        AppHost.idleUntil(screen::isFinishing);
        assertEquals("student2", RuntimeData.getInstance().getUserInfo().getAccount());
        assertEquals("student2", Session.<UserInfo>await(cb -> HttpModelUtil.getInstance().getUserInfo(cb)).getAccount());
    }

    /** A taken account shows the server's message and leaves the guest on the screen. */
    @Test
    public void takenAccountShowsServerMessageAndStays() {
        // The account already exists on the server before the submit, so registering the same name
        // is refused.
        Session.account("student2");
        RegisterActivity screen = submit(AppHost.launch(RegisterActivity.class, null), "student2", "other");
        AppHost.idleUntil(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(RuntimeData.getInstance().getUserInfo());
    }
}

/*
 * Tests the settings screen with a logged-in user: the version text, and the logout path that goes
 * through a confirm dialog. answerLogoutDialog opens the dialog, checks its prompt and presses one
 * button. The tests then watch RuntimeData's user and whether the screen is finishing.
 */
package com.lorrorex.study.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.sd.lib.common.constant.RuntimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import studyserver.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Kept from start() so a test can make the server fail.
     */
    private StudyServer server;
    private SettingActivity screen;

    @Before
    public void setUp() {
        server = AppHost.start();
        Session.login("student3");
        screen = AppHost.launch(SettingActivity.class, null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Clicks logout, checks that the latest dialog shows the logout prompt and presses the given
     * button. Either button must dismiss the dialog.
     */
    private void answerLogoutDialog(int button) {
        screen.findViewById(R.id.clLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前账号？", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Job 7: the version line; logout only after confirming, then the server's logout clears the user and closes. */
    @Test
    public void logoutAfterConfirmClearsUserAndCloses() {
        assertEquals("智慧云课堂  v1.0.0", ((TextView) screen.findViewById(R.id.tvVersion)).getText().toString());
        answerLogoutDialog(R.id.tvCancel);
        AppHost.idleUntil(() -> true);
        assertNotNull(RuntimeData.getInstance().getUserInfo());

        answerLogoutDialog(R.id.tvConfirm);
        // After confirming, the wait ends only when the screen finishes, and the user must be gone
        // by then.
        AppHost.idleUntil(screen::isFinishing);
        assertNull(RuntimeData.getInstance().getUserInfo());
    }

    /** A failed logout toasts and keeps the user and the screen. */
    @Test
    public void failedLogoutToastsAndKeepsUser() {
        // setFailStatus(500) makes the server fail the logout. The test then waits for the app's
        // generic API error toast, whose text comes from a string resource.
        server.setFailStatus(500);
        answerLogoutDialog(R.id.tvConfirm);
        AppHost.idleUntil(() -> screen.getString(R.string.api_error_msg).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the screen stays open and the stored user is untouched.
        assertFalse(screen.isFinishing());
        assertNotNull(RuntimeData.getInstance().getUserInfo());
    }
}

/*
 * Exercises the VIP activation dialog on the video detail screen for a logged-in user. An empty
 * submission must keep the dialog open and show a toast. A padded code must close the dialog, end
 * in the server's refusal toast and publish false on the model's activeVip result. The user must
 * be left without an expiry time.
 */
package com.lorrorex.study.tv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.ui.activity.video_detail.DetailScreen;
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity;
import com.lorrorex.study.tv.utils.httpUtils.HttpModelUtil;
import com.sd.lib.common.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivateDialogTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Job 11: an empty code toasts and keeps the dialog; a code goes to activeVip, which the server refuses. */
    @Test
    public void anEmptyCodeToastsAndACodeGetsTheRefusal() {
        // The activation entry is reached from a detail screen opened for course 2001 by a
        // logged-in user.
        Session.login("viewer");
        VideoDetailActivity a = DetailScreen.open(2001);
        a.findViewById(R.id.clActivateVIP).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvActivate).performClick();
        assertEquals("请输入激活码！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etActivationCode)).setText(" VIP-2024 ");
        // With the code padded by spaces, this click must treat it as a real code rather than an
        // empty one: the dialog closes and the request goes out.
        dialog.findViewById(R.id.tvActivate).performClick();
        assertFalse(dialog.isShowing());
        AppHost.idleUntil(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        // The result must be false rather than null, which shows the refusal was actually
        // delivered to the model.
        assertEquals(false, a.mModel.getActiveVipResult().getValue());
        // Reading the user back from the server shows the refused code granted no expiry time.
        assertNull(Session.<UserInfo>await(HttpModelUtil.getInstance()::getUserInfo).getExpiredTime());
    }
}

/*
 * Checks the collect toggle on the detail screen for course 2002, reading the label from tvCollect
 * and the server's own answer through checkCollectStatus. The activity's model exposes the loaded
 * collect status, which the tests wait on before clicking. Changes made through BxyHttpModelUtil
 * outside the screen show how it reacts on resume and when the server refuses a cancel.
 */
package com.lorrorex.study.tv.ui.activity.video_detail;

import static com.lorrorex.study.tv.ui.activity.video_detail.DetailScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil;
import com.sd.lib.net.util.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailFavouriteTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Asks the server directly, so it shows the stored state rather than the label.
     */
    private static boolean collected() {
        return Session.await(cb -> BxyHttpModelUtil.getInstance().checkCollectStatus(2002L, cb));
    }

    private static void awaitLabel(VideoDetailActivity a, String label) {
        AppHost.idleUntil(() -> label.equals(text(a, R.id.tvCollect)));
    }

    /** Job 10: a logged-in user collects the course, then cancels it. */
    @Test
    public void collectThenCancel() {
        Session.login("viewer");
        VideoDetailActivity a = DetailScreen.open(2002);
        // The click is made only once the model holds FALSE; == against Boolean.FALSE holds for
        // autoboxed values, because autoboxing goes through Boolean.valueOf and its cached
        // constants.
        AppHost.idleUntil(() -> a.mModel.getCollectCategoryResult().getValue() == Boolean.FALSE);
        a.findViewById(R.id.clCollect).performClick();
        awaitLabel(a, "已收藏");
        assertTrue(collected());
        a.findViewById(R.id.clCollect).performClick();
        awaitLabel(a, "收藏");
        assertFalse(collected());
    }

    /** A guest's click does nothing; the status is asked again on resume; a failed cancel toasts and keeps it. */
    @Test
    public void statusIsCheckedOnResumeAndAFailedCancelKeepsIt() {
        assertTrue(TokenUtil.freshToken(null));
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, DetailScreen.course(2002)).setup();
        VideoDetailActivity a = screen.get();
        a.findViewById(R.id.clCollect).performClick();
        // A guest's click loads nothing and changes nothing: the model value stays null and the
        // label keeps its default.
        assertNull(a.mModel.getCollectCategoryResult().getValue());
        assertEquals("收藏", text(a, R.id.tvCollect));

        // Logged in and collected elsewhere (another screen): back here, the resume shows it.
        Session.login("viewer");
        Session.<String>await(cb -> BxyHttpModelUtil.getInstance().collectCategory(2002L, cb));
        // pause().resume() runs onResume again, which makes the screen ask for the status anew.
        screen.pause().resume();
        awaitLabel(a, "已收藏");

        // Cancelled elsewhere: cancelling here fails, toasts the server's message and stays collected.
        Session.<String>await(cb -> BxyHttpModelUtil.getInstance().cancelCollectCategory(2002L, cb));
        // The label still shows collected, so this click tries a cancel, which the server refuses.
        a.findViewById(R.id.clCollect).performClick();
        AppHost.idleUntil(() -> "该课程未收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", text(a, R.id.tvCollect));
        // Only the next resume brings the label back in line with the server.
        screen.pause().resume();
        awaitLabel(a, "收藏");
    }
}

/*
 * Drives the record list screen under Robolectric against the server that AppHost starts, with a
 * session logged in before every test. Each test seeds or breaks server data and opens the screen
 * with or without a showType extra. It then waits for the right-hand grid or the empty hint, and
 * checks both the screen and what the server reports afterwards. The listed and emptyHint helpers
 * read the current state without blocking, so tests wrap them in idleUntil to wait for the
 * asynchronous loads.
 */
package com.lorrorex.study.tv.ui.activity.record_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity;
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil;
import com.sd.lib.common.bean.study.CollectCategoryInfo;
import com.sd.lib.net.http.LoopbackRelay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {
    /**
     * Set by open so the helpers read views of the screen launched last; it is null until a test
     * opens one.
     */
    private RecordListActivity screen;

    @Before
    public void setUp() {
        AppHost.start();
        Session.login("student6");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * A null intent opens the default tab, which these tests treat as the play history tab.
     */
    private RecordListActivity open(Intent intent) {
        return screen = AppHost.launch(RecordListActivity.class, intent);
    }

    /**
     * Gives the right grid's item count only while it is visible and has an adapter, otherwise -1,
     * so a hidden or unloaded list never matches an expected count such as 1 or 2.
     */
    private int listed() {
        VerticalGridView right = screen.findViewById(R.id.rvRightList);
        return right.getVisibility() == View.VISIBLE && right.getAdapter() != null ? right.getAdapter().getItemCount() : -1;
    }

    /**
     * Gives the hint text only while the empty layout is visible, otherwise null; tests call
     * equals on the expected string, so the null case is simply false.
     */
    private String emptyHint() {
        return screen.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE
                ? ((TextView) screen.findViewById(R.id.tvEmptyHint)).getText().toString() : null;
    }

    /** Job 12: the history tab lists the courses played, a click opens the course, clear all shows the empty hint. */
    @Test
    public void historyOpensCourseAndClearAllShowsEmptyHint() {
        // Episodes 30001 and 30011 are recorded in that order, so the history has two rows and
        // 30011, of course 2002, is the newest.
        for (long episode : new long[]{30001, 30011}) {
            Session.<String>await(cb -> BxyHttpModelUtil.getInstance().addPlayHistory(episode, cb));
        }
        open(null);
        AppHost.idleUntil(() -> listed() == 2);
        VerticalGridView right = screen.findViewById(R.id.rvRightList);
        // The grid lays out rows after the adapter is set, so the holder at position 0 can still
        // be null; waiting keeps the click below from hitting null.
        AppHost.idleUntil(() -> right.findViewHolderForAdapterPosition(0) != null);
        right.findViewHolderForAdapterPosition(0).itemView.performClick();
        // CourseId 2002 belongs to the last episode played, which shows the newest entry is listed
        // first.
        Intent course = AppHost.nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2002L, course.getLongExtra("CourseId", 0));

        // Clear all must hide the grid and also empty the server's history, checked by fetching
        // page 1 again.
        screen.findViewById(R.id.tvClearAll).performClick();
        AppHost.idleUntil(() -> "暂无观看记录哦".equals(emptyHint()));
        assertEquals(View.GONE, right.getVisibility());
        assertTrue(Session.<List<CollectCategoryInfo>>await(cb -> BxyHttpModelUtil.getInstance().getPlayHistory(1, cb)).isEmpty());
    }

    /** The history list failed to load; clear all still shows the empty hint. */
    @Test
    public void clearAllAfterAFailedLoadShowsEmptyHint() throws Exception {
        // Every getPlayHistory request gets a code 1 error body while all other requests are
        // forwarded, so only the list load fails; try-with-resources closes the relay even when a
        // wait throws.
        try (LoopbackRelay relay = new LoopbackRelay(r -> r.contains("getPlayHistory")
                ? "{\"code\":1,\"msg\":\"服务器错误\"}" : LoopbackRelay.forward(r))) {
            open(null);
            // At least one relayed history request means the failed load has happened before the
            // click, so clear all runs on a list that never loaded.
            AppHost.idleUntil(() -> relay.count("user/study/getPlayHistory") > 0);
            screen.findViewById(R.id.tvClearAll).performClick();
            AppHost.idleUntil(() -> "暂无观看记录哦".equals(emptyHint()));
        }
    }

    /** The favourites tab (showType 1) lists and clears favourites; moving to the empty history tab shows its hint. */
    @Test
    public void favouritesTabListsAndClearsThenEmptyHistoryTab() {
        // Course 2003 is collected first so the favourites tab has exactly one row.
        Session.<String>await(cb -> BxyHttpModelUtil.getInstance().collectCategory(2003L, cb));
        // showType 1 selects the favourites tab, whose empty hint differs from the history one.
        open(new Intent().putExtra("showType", 1));
        AppHost.idleUntil(() -> listed() == 1);

        screen.findViewById(R.id.tvClearAll).performClick();
        AppHost.idleUntil(() -> "暂无收藏记录哦".equals(emptyHint()));
        assertTrue(Session.<List<CollectCategoryInfo>>await(cb -> BxyHttpModelUtil.getInstance().getCollectCategory(1, cb)).isEmpty());

        VerticalGridView left = screen.findViewById(R.id.rvLeftList);
        // Focusing the first left item switches to the history tab; this user played nothing, so
        // only that tab's empty hint appears.
        left.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        AppHost.idleUntil(() -> "暂无播放记录哦".equals(emptyHint()));
    }
}

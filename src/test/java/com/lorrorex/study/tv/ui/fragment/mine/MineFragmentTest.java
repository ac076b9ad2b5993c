/*
 * Exercises the mine panel inside NewMainActivity, built with an ActivityController so tests can
 * pause and resume the host, and reads the fragment's view from the flMine container. Server state
 * is seeded through BxyHttpModelUtil and StudyServer. The panel's texts, visibilities and history
 * tiles are then checked, and each click is judged by the next intent AppHost records as started.
 * The tests cover a logged-in panel, a guest, and a guest who logs in while the panel is showing.
 */
package com.lorrorex.study.tv.ui.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.ui.activity.SettingActivity;
import com.lorrorex.study.tv.ui.activity.login.LoginActivity;
import com.lorrorex.study.tv.ui.activity.main.NewMainActivity;
import com.lorrorex.study.tv.ui.activity.record_list.RecordListActivity;
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity;
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil;
import com.sd.lib.net.util.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import studyserver.StudyServer;

/** The mine panel as the main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private StudyServer server;
    /**
     * Kept so a test can pause and resume the main screen later.
     */
    private ActivityController<NewMainActivity> main;
    /**
     * The fragment's root view, set by openMain and read by every lookup helper, so openMain must
     * run first.
     */
    private View panel;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * requireView throws if the mine fragment has no view, so this only works after setup has
     * created the host.
     */
    private void openMain() {
        main = Robolectric.buildActivity(NewMainActivity.class).setup();
        panel = main.get().getSupportFragmentManager().findFragmentById(R.id.flMine).requireView();
    }

    /**
     * Records the episodes in the order given, so the last argument becomes the newest history
     * entry.
     */
    private void played(long... episodes) {
        for (long episode : episodes) {
            Session.<String>await(cb -> BxyHttpModelUtil.getInstance().addPlayHistory(episode, cb));
        }
    }

    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return panel.findViewById(id).getVisibility();
    }

    /**
     * Reads the next started intent right after the click, so each use expects the click to launch
     * an activity.
     */
    private Intent click(View view) {
        view.performClick();
        return AppHost.nextStarted();
    }

    /**
     * Selecting the tile makes the grid bring it into view; the wait then covers the layout pass
     * before the holder is read.
     */
    private Intent clickTile(int position) {
        HorizontalGridView tiles = panel.findViewById(R.id.hgGrade);
        tiles.setSelectedPosition(position);
        AppHost.idleUntil(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        return click(tiles.findViewHolderForAdapterPosition(position).itemView);
    }

    private int tileCount() {
        return ((HorizontalGridView) panel.findViewById(R.id.hgGrade)).getAdapter().getItemCount();
    }

    /** Job 4: a logged-in panel shows the account, 未激活VIP, the newest 3 history tiles plus "more"; tiles open the course or the records. */
    @Test
    public void loggedInPanelShowsAccountAndLastThreeHistoryTilesPlusMore() {
        Session.login("student4");
        played(30001, 30011, 30020, 30024); // courses 2001..2004, newest last
        openMain();
        // Four tiles: the three newest courses plus the more tile.
        AppHost.idleUntil(() -> tileCount() == 4);
        assertEquals("student4", text(R.id.tvAccount));
        assertEquals("未激活VIP", text(R.id.tvDesc2));
        assertEquals(View.GONE, shown(R.id.clLoginWrap));
        assertEquals(View.VISIBLE, shown(R.id.llHistoryWrap));

        // Tile 0 is the newest course, 2004, from episode 30024.
        Intent course = clickTile(0);
        assertEquals(VideoDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2004L, course.getLongExtra("CourseId", 0));
        // Tile 3 is the more tile; it opens the record list with no showType, the history tab.
        Intent more = clickTile(3);
        assertEquals(RecordListActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(!more.hasExtra("showType"));
    }

    /** A guest sees the login entry and no history; login, favourites and settings all open the login screen. */
    @Test
    public void guestIsSentToLoginFromEveryEntry() {
        // The token is reset so the panel opens as a guest.
        assertTrue(TokenUtil.freshToken(null));
        openMain();
        assertEquals(View.VISIBLE, shown(R.id.clLoginWrap));
        assertEquals(View.VISIBLE, shown(R.id.tvDesc));
        assertEquals(View.GONE, shown(R.id.tvAccount));
        assertEquals(View.GONE, shown(R.id.tvDesc2));
        assertEquals(View.GONE, shown(R.id.llHistoryWrap));
        // Each entry is clicked in turn, and each must start LoginActivity.
        for (int entry : new int[]{R.id.clLoginWrap, R.id.clCollect, R.id.clSetting}) {
            assertEquals(LoginActivity.class.getName(), click(panel.findViewById(entry)).getComponent().getClassName());
        }
    }

    /** The panel follows a login (UserInfoChangeEvent) and, on resume, the server's VIP state and a short history. */
    @Test
    public void panelFollowsLoginThenVipAndHistoryOnResume() {
        assertTrue(TokenUtil.freshToken(null));
        openMain();
        // The login happens while the panel is showing; the wait shows the panel updates without a
        // resume.
        Session.login("student5");
        AppHost.idleUntil(() -> "student5".equals(text(R.id.tvAccount)));
        assertEquals("未激活VIP", text(R.id.tvDesc2));
        assertEquals(View.GONE, shown(R.id.clLoginWrap));
        Intent favourites = click(panel.findViewById(R.id.clCollect));
        assertEquals(RecordListActivity.class.getName(), favourites.getComponent().getClassName());
        // Favourites opens the record list with showType 1, the favourites tab.
        assertEquals(1, favourites.getIntExtra("showType", 0));
        assertEquals(SettingActivity.class.getName(), click(panel.findViewById(R.id.clSetting)).getComponent().getClassName());

        // Both changes happen outside the panel, so nothing shows until the host is resumed.
        server.setVip("student5", true);
        played(30001, 30011);
        main.pause().resume();
        AppHost.idleUntil(() -> text(R.id.tvDesc2).startsWith("VIP到期："));
        // The expected expiry is one year from today in LocalDate's ISO form, yyyy-MM-dd, matching
        // the VIP just turned on.
        assertEquals("VIP到期：" + LocalDate.now().plusYears(1), text(R.id.tvDesc2));
        AppHost.idleUntil(() -> tileCount() == 2); // fewer than 3: no "more" tile
        assertEquals(View.VISIBLE, shown(R.id.llHistoryWrap));
    }
}

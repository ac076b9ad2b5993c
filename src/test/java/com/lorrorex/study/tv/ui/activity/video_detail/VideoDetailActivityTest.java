/*
 * Drives the course detail screen under Robolectric against the StudyServer from AppHost, calling
 * the player's prepare, completion and error callbacks directly instead of playing media. Playback
 * is followed through the player's URL, whose file name is the episode id plus .m3u8, and through
 * the player state constants. Play history read back from the server confirms which episode was
 * recorded. Server-side VIP flags decide which episodes may play and which prompt the screen
 * shows.
 */
package com.lorrorex.study.tv.ui.activity.video_detail;

import static com.lorrorex.study.tv.ui.activity.video_detail.DetailScreen.item;
import static com.lorrorex.study.tv.ui.activity.video_detail.DetailScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.player.SuperRedVideoPlayer;
import com.lorrorex.study.tv.ui.activity.login.LoginActivity;
import com.lorrorex.study.tv.ui.activity.video_detail.adapter.EpisodeGroupAdapter;
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil;
import com.sd.lib.common.bean.study.CollectCategoryInfo;
import com.sd.lib.net.util.TokenUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import studyserver.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    /**
     * Kept from start so a test can change a user's VIP flag while the screen is open.
     */
    private StudyServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Matches the URL tail /file.m3u8; String.valueOf turns a null URL into the text null, so the
     * wait keeps going instead of throwing before playback begins.
     */
    private static void awaitPlaying(SuperRedVideoPlayer player, String file) {
        AppHost.idleUntil(() -> String.valueOf(player.getUrl()).endsWith("/" + file + ".m3u8"));
    }

    /**
     * Takes the first entry of page 1, or 0 when the history is empty; the tests compare it with
     * episode ids, so the first entry stands for the latest record.
     */
    private static long lastPlayed() {
        List<CollectCategoryInfo> history = Session.await(cb -> BxyHttpModelUtil.getInstance().getPlayHistory(1, cb));
        return history.isEmpty() ? 0 : history.get(0).getCourseId();
    }

    /** Job 9: the course by CourseId, its episodes in groups of 8, the first played, the next on completion, each recorded. */
    @Test
    public void playsTheFirstEpisodeThenTheNextAndRecordsEach() {
        Session.login("viewer");
        // Built with an ActivityController rather than AppHost.launch so the test can pause and
        // resume the page.
        ActivityController<VideoDetailActivity> page = Robolectric.buildActivity(VideoDetailActivity.class, DetailScreen.course(2001)).setup();
        VideoDetailActivity a = page.get();
        SuperRedVideoPlayer player = a.findViewById(R.id.videoPlayer);
        awaitPlaying(player, "30001");
        // The first episode is loaded but not prepared yet, so the player is still in the
        // preparing state.
        assertEquals(GSYVideoView.CURRENT_STATE_PREPAREING, player.getCurrentState());
        AppHost.idleUntil(() -> "一年级语文（上册）".equals(text(a, R.id.tvVideoName)));
        assertTrue(text(a, R.id.tvDirector).startsWith("主讲老师："));
        // Course 2001 splits into two groups, the second labelled 9-10, and the content list shows
        // the eight episodes of the first group.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rvGroup)).getAdapter().getItemCount());
        assertEquals("9-10", ((TextView) item(a, R.id.rvGroup, 1).findViewById(R.id.tv_episode_group)).getText().toString());
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.rvContent)).getAdapter().getItemCount());
        // Opening the first episode records it on the server before any prepare or completion
        // call.
        AppHost.idleUntil(() -> lastPlayed() == 30001);

        // onPrepared puts the player into playing, the starting state the pause and resume checks
        // below need.
        player.onPrepared();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        page.pause(); // leaving the page pauses the video, coming back plays it on
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        page.resume();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        player.playOrPause(); // paused by the user, it stays paused away and back
        page.pause();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        page.resume();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        // Completion alone advances to 30002 and records it in the history.
        player.onAutoCompletion();
        awaitPlaying(player, "30002");
        AppHost.idleUntil(() -> lastPlayed() == 30002);
    }

    /** With VIP a clicked VIP episode plays; an engine error asks again, once; completion crosses groups and stops at the end. */
    @Test
    public void withVipEpisodesPlayAcrossGroupsUntilTheLast() {
        Session.login("member");
        // VIP is turned on after login so the server lets this user play VIP episodes.
        server.setVip("member", true);
        VideoDetailActivity a = DetailScreen.open(2001);
        SuperRedVideoPlayer player = a.findViewById(R.id.videoPlayer);
        awaitPlaying(player, "30001");

        item(a, R.id.rvContent, 7).performClick(); // 30008, isFree 0
        awaitPlaying(player, "30008");
        // The first engine error makes the screen request the episode again, and the server's
        // second answer ends in 30008-original.
        player.onError(1, 0);
        awaitPlaying(player, "30008-original"); // the second request for the episode
        player.onPrepared();
        // 30008 ends the first group, so completion moves to 30009 in the second group, and both
        // the title and the selected group label follow.
        player.onAutoCompletion();
        awaitPlaying(player, "30009");
        assertEquals("课文 四季", text(a, R.id.topTitle));
        EpisodeGroupAdapter groups = (EpisodeGroupAdapter) ((RecyclerView) a.findViewById(R.id.rvGroup)).getAdapter();
        assertEquals("9-10", groups.getMGroupSelectedContent());
        player.onPrepared();
        player.onAutoCompletion();
        awaitPlaying(player, "30010");
        player.onPrepared();
        // 30010 is the last episode, so its completion starts nothing; once the looper is drained
        // the player stays auto-complete on the same URL.
        player.onAutoCompletion();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GSYVideoView.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
        assertTrue(player.getUrl().endsWith("/30010.m3u8"));

        String ended = player.getUrl();
        item(a, R.id.rvContent, 7).performClick(); // 30008 again, whose stream now keeps failing
        // The URL change shows the click was handled before the errors are sent.
        AppHost.idleUntil(() -> !ended.equals(player.getUrl()));
        player.onError(1, 0);
        awaitPlaying(player, "30008-original");
        String original = player.getUrl();
        // A second error on the re-requested stream must not trigger another request.
        player.onError(1, 0);
        // The deadline is wall-clock time, so the screen gets about one second to react before the
        // URL is compared.
        long settled = System.currentTimeMillis() + 1000;
        AppHost.idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(original, player.getUrl()); // not asked for again
    }

    /** A VIP episode: no user → login (on the click, and on the server's 1012); a user without VIP → the activation prompt (1055). */
    @Test
    public void aVipEpisodeAsksForALoginThenForActivation() {
        // Starts as a guest with the token reset.
        assertTrue(TokenUtil.freshToken(null));
        VideoDetailActivity a = DetailScreen.open(2005); // 30028 free, 30029 not
        SuperRedVideoPlayer player = a.findViewById(R.id.videoPlayer);
        awaitPlaying(player, "30028");
        item(a, R.id.rvContent, 1).performClick();
        // The intent is read right after the click with no wait, so the login screen is started by
        // the click itself.
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        player.onPrepared();
        player.onAutoCompletion(); // on to 30029: the server answers 1012
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // The refused episode never replaces the URL, which still ends in 30028.
        assertTrue(player.getUrl().endsWith("/30028.m3u8"));
        a.finish();

        // Second run: a logged-in user without VIP, on a fresh screen for the same course.
        Session.login("viewer");
        VideoDetailActivity b = DetailScreen.open(2005);
        SuperRedVideoPlayer player2 = b.findViewById(R.id.videoPlayer);
        awaitPlaying(player2, "30028");
        // Prepared first so the pause asserted below is a change from playing.
        player2.onPrepared();
        item(b, R.id.rvContent, 1).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt is recognised by its activation-code field.
        assertTrue(prompt.findViewById(R.id.etActivationCode) != null);
        // Showing the prompt pauses the video.
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player2.getCurrentState());
    }
}

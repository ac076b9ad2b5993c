/*
 * Tests the launcher screen. A guest gets a registered account whose name starts with TV, and a
 * saved user is fetched again. A countdown shown in the skip text then runs from 5 to 0, opens
 * NewMainActivity and finishes the splash. The helpers launch the screen from the manifest's
 * launch intent, wait for the first countdown value and check that the next started intent targets
 * the main screen. assertNothingMoreOpens runs the looper past a full countdown to prove that a
 * skip or exit left no pending start behind.
 */
package com.lorrorex.study.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.Session;
import com.lorrorex.study.tv.ui.activity.main.NewMainActivity;
import com.lorrorex.study.tv.utils.httpUtils.HttpModelUtil;
import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.net.http.LoopbackRelay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import studyserver.StudyServer;

/** Job 1: the launcher screen loads the user, counts down and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StudyServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return AppHost.launch(launcher);
    }

    /**
     * Returns the text of tv_start, which carries the countdown, for example "跳过 5".
     */
    private static String skip(SplashActivity splash) {
        return ((TextView) splash.findViewById(R.id.tv_start)).getText().toString();
    }

    /** Launches the splash and runs it until the countdown shows its first value. */
    private static SplashActivity counting() {
        SplashActivity splash = launch();
        AppHost.idleUntil(() -> "跳过 5".equals(skip(splash)));
        return splash;
    }

    private static void assertMainOpened(SplashActivity splash, Intent next) {
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Seven seconds covers a whole countdown from 5, so any start the splash still had queued
     * would show up as a next started activity.
     */
    private static void assertNothingMoreOpens() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guestIsRegisteredAndCountdownShowsEachSecondBeforeMainOpens() {
        SplashActivity splash = launch();
        List<String> shown = new ArrayList<>();
        List<Long> at = new ArrayList<>();
        // Records each distinct, non-empty countdown text once, together with the looper clock
        // time it first appeared. The wait stops when any activity start is pending; peek leaves
        // that start in place for nextStarted to take.
        AppHost.idleUntil(() -> {
            if (!shown.contains(skip(splash)) && !skip(splash).isEmpty()) {
                shown.add(skip(splash));
                at.add(SystemClock.uptimeMillis());
            }
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        assertMainOpened(splash, AppHost.nextStarted());
        assertEquals(List.of("跳过 5", "跳过 4", "跳过 3", "跳过 2", "跳过 1", "跳过 0"), shown);
        // Consecutive first sightings must be at least 900 ms apart. For example, "跳过 5" at 1000
        // and "跳过 4" at 2000 gives a gap of 1000. A countdown that jumped two values within one
        // tick would fail here.
        for (int i = 1; i < at.size(); i++) {
            assertTrue("one value a second: " + at, at.get(i) - at.get(i - 1) >= 900);
        }
        // A guest with no saved user ends up with a registered account whose name starts with TV.
        assertTrue(RuntimeData.getInstance().getUserInfo().getAccount().startsWith("TV"));
    }

    @Test
    public void savedUserIsFetchedAndAForbiddenOneIsDroppedForAGuest() {
        Session.login("alice");
        // With alice stored, the splash keeps her as the current user.
        assertMainOpened(launch(), AppHost.nextStarted());
        assertEquals("alice", RuntimeData.getInstance().getUserInfo().getAccount());

        // Status 2 on alice's account makes the splash drop her and register a new guest instead.
        server.setStatus("alice", 2);
        assertMainOpened(launch(), AppHost.nextStarted());
        String guest = RuntimeData.getInstance().getUserInfo().getAccount();
        assertTrue(guest.startsWith("TV"));
        // the token now in use belongs to the new guest account
        assertEquals(guest, Session.<UserInfo>await(cb -> HttpModelUtil.getInstance().getUserInfo(cb)).getAccount());
    }

    /** A saved user whose info keeps failing: the token is asked for at most ten times, then loading stops. */
    @Test
    public void failingUserInfoStaysWithinTheTenTokenAttempts() throws Exception {
        Session.login("alice");
        // The relay answers every user-info request with an error body and forwards everything
        // else, so the app keeps going back for new tokens.
        try (LoopbackRelay relay = new LoopbackRelay(r -> r.contains("onlineStudyUserInfo")
                ? "{\"code\":1,\"msg\":\"服务器错误\"}" : LoopbackRelay.forward(r))) {
            launch();
            // The test waits for the tenth token request, then allows one more second of wall time
            // for any eleventh request to appear before counting.
            AppHost.idleUntil(() -> relay.count("getTokenOnlineStudy") >= 10);
            long settled = System.currentTimeMillis() + 1000;
            AppHost.idleUntil(() -> System.currentTimeMillis() > settled);
            assertEquals(10, relay.count("getTokenOnlineStudy"));
            // Loading stopped short: no main screen was started.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void clickOrCentreKeySkipsTheCountdown() {
        SplashActivity splash = counting();
        // Clicking tv_TTime ends the countdown at once, without waiting out the five seconds.
        splash.findViewById(R.id.tv_TTime).performClick();
        assertMainOpened(splash, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        splash = counting();
        // On a second splash, the D-pad centre key skips the same way.
        splash.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertMainOpened(splash, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Neither skipped countdown may start the main screen again when its timer would have run
        // out.
        assertNothingMoreOpens();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        SplashActivity splash = counting();
        splash.onBackPressed();
        assertEquals("请再次单击返回以退出", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        // Advancing 2.1 seconds goes past the two-second window, so the next back press counts as
        // a first press again and only shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears the earlier toast so the next assertion sees a new one.
        ShadowToast.reset();
        splash.onBackPressed();
        assertEquals("请再次单击返回以退出", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // This press comes within the window, so the splash finishes.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertNothingMoreOpens();
    }
}

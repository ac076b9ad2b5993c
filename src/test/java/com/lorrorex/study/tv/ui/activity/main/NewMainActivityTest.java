/*
 * Tests the main screen in a 1280 by 720 dp landscape configuration. It covers the home rows
 * reached from the splash and what their items open, the update check that downloads a newer APK
 * and offers to install it, and DownloadUtil used on its own. Views are found by their visible
 * text through a depth-first search. Clicks go to the ancestor that sits directly in a
 * HorizontalGridView, which is the row's item view. Download tests point DownloadUtil at the
 * AppHost server or at one-shot loopback sockets that send a fixed raw HTTP reply.
 */
package com.lorrorex.study.tv.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.ui.activity.SplashActivity;
import com.lorrorex.study.tv.ui.activity.course_class.CourseClassActivity;
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity;
import com.lorrorex.study.tv.utils.httpUtils.HttpModelUtil;
import com.sd.lib.common.dialogutil.LDialog;
import com.sd.lib.net.util.DownloadUtil;
import com.sd.lib.net.util.OnFileDownloadCallback;
import com.sd.lib.net.util.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import studyserver.StudyServer;

/** Jobs 2 and 3: the home rows and their clicks; the update check the main screen starts and its download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class NewMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
     * Depth-first search, in child order, for the first TextView whose text equals the given text.
     * Returns null when no view in the tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Because the instanceof check sits in the loop condition, the loop ends at once for a
        // view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the row item that shows the name and returns the screen it opened. */
    private Intent click(View home, String name) {
        View item = find(home, name);
        // Climbs from the matched label up to the child of a HorizontalGridView, which is the row
        // item. The name must sit inside a row, or the climb runs out of parents.
        while (!(item.getParent() instanceof HorizontalGridView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Returns null when the click started nothing, which the 课程目录 check relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensFromSplashWithTheRowsWhoseItemsOpenTheirScreens() {
        AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        NewMainActivity main = AppHost.follow();
        View home = main.findViewById(R.id.vgHome);
        // The rows load asynchronously; the appearance of 推荐二 is taken to mean all rows are in.
        AppHost.idleUntil(() -> find(home, "推荐二") != null);
        for (String shown : new String[]{"年级与课程", "一年级", "一年级语文（上册）", "课程目录", "专题", "专题一", "推荐"}) {
            assertNotNull(shown, find(home, shown));
        }

        Intent grade = click(home, "二年级");
        assertEquals(CourseClassActivity.class.getName(), grade.getComponent().getClassName());
        // GradeId is carried as a long: 882 for the second grade.
        assertEquals(882L, grade.getExtras().get("GradeId"));
        Intent course = click(home, "一年级数学（上册）");
        assertEquals(VideoDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2002L, course.getExtras().get("CourseId"));
        // This item opens no screen and shows its name as a toast instead.
        assertNull(click(home, "课程目录"));
        assertEquals("课程目录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits for a showing dialog other than the given one, so a later update check is not mistaken
     * for the earlier dialog.
     */
    private static LDialog awaitUpdateDialog(Dialog earlier) {
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog().isShowing());
        return (LDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedThenOfferedToInstallOrCancel() throws Exception {
        // The server reports version 2, 1.1.0, as optional; the later call with true makes the
        // update forced.
        server.setNewestVersion(2, "1.1.0", false);
        assertTrue(TokenUtil.freshToken(null));
        AppHost.launch(NewMainActivity.class, new Intent(app, NewMainActivity.class));
        LDialog dialog = awaitUpdateDialog(null);
        // The APK file must already be on disk by the time the dialog shows, so its contents are
        // checked right away.
        File apk = new File(DownloadUtil.PATH_CHALLENGE_DOWNLOAD, "study-tv-1.1.0.apk");
        assertEquals("study-tv update 1.1.0\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals("首个版本", ((TextView) dialog.findViewById(R.id.versionDesc)).getText().toString());

        // Install starts a VIEW intent for the APK through the app's file provider and leaves the
        // dialog open.
        dialog.findViewById(R.id.tvConfirm).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/study-tv-1.1.0.apk"));
        assertTrue(dialog.isShowing());

        // Cancelling an optional update only closes the dialog: no intent is started and the
        // process is not killed.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        server.setNewestVersion(3, "1.2.0", true);
        // Calling checkUpdate(false) directly reruns the check, now against the forced 1.2.0.
        HttpModelUtil.getInstance().checkUpdate(false);
        LDialog forced = awaitUpdateDialog(dialog);
        // Cancelling a forced update restarts from SplashActivity with a cleared task and kills
        // the process.
        forced.findViewById(R.id.tvCancel).performClick();
        assertFalse(forced.isShowing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The mask tests the clear-task flag alone, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Starts a download on the shared DownloadUtil; await() gives the path it finished with, or "failed". */
    static class Download implements OnFileDownloadCallback {
        /**
         * Written from DownloadUtil's callbacks and read by the waiting test, hence volatile. null
         * means the download has not ended yet.
         */
        volatile String end;
        /**
         * Latches to true if any progress value was negative, and is never reset.
         */
        volatile boolean negative;

        Download(String url) {
            DownloadUtil.getInstance().downloadFile(url, this);
        }

        String await() {
            AppHost.idleUntil(() -> end != null);
            return end;
        }

        public void onStart() {
        }

        public void onProgress(int progress) {
            negative |= progress < 0;
        }

        public void onFinish(String filePath) {
            end = filePath;
        }

        public void onFailure() {
            end = "failed";
        }
    }

    /** The URL of a file a loopback server answers once with these raw bytes, then hangs up. */
    private static String answering(String name, String answer) throws IOException {
        // Port 0 takes any free loopback port, with a backlog of 1 because only one client is
        // served.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Both sockets close when the single exchange ends, so the server answers once and
            // then accepts no one else.
            try (ServerSocket s = server; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                // Reads request lines up to the blank line that ends the headers; any request body
                // is left unread.
                while (!in.readLine().isEmpty()) {
                }
                // The answer is written exactly as given, status line and headers included, with
                // no framing added.
                c.getOutputStream().write(answer.getBytes("UTF-8"));
            } catch (IOException e) {
                // An I/O error is rethrown on the server thread, not in the test.
                throw new AssertionError(e);
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + name;
    }

    @Test
    public void downloadEndsInFinishOrFailureWhateverTheAnswer() throws Exception {
        // A path the server has no file for ends in onFailure.
        assertEquals("failed", new Download("http://127.0.0.1:" + AppHost.PORT + "/download/none.apk").await());
        // A chunked body "abc" with no Content-Length: the saved file must hold the decoded bytes,
        // and progress must never have gone negative.
        Download chunked = new Download(answering("chunked.apk",
                "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n0\r\n\r\n"));
        assertEquals("abc", new String(Files.readAllBytes(Paths.get(chunked.await())), "UTF-8"));
        assertFalse(chunked.negative);
        // A zero-length body still finishes. The path points into the download folder, under the
        // last segment of the URL.
        String empty = new Download(answering("empty.apk", "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n")).await();
        assertEquals(new File(DownloadUtil.PATH_CHALLENGE_DOWNLOAD, "empty.apk").getPath(), empty);
        // The headers declare 100 bytes but only 3 are sent before the connection closes. The
        // download must fail and leave no partial file.
        String cut = answering("cut.apk", "HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc");
        assertEquals("failed", new Download(cut).await());
        assertFalse(new File(DownloadUtil.PATH_CHALLENGE_DOWNLOAD, "cut.apk").exists());
    }

    @Test
    public void twoDownloadsAtOnceEachReportTheirOwnFile() throws Exception {
        String base = "http://127.0.0.1:" + AppHost.PORT + "/";
        // Both downloads run at the same time on the shared DownloadUtil, and each callback must
        // receive its own file rather than the other's.
        Download apk = new Download(base + "download/study-tv-1.0.0.apk"), cover = new Download(base + "cover/2001.png");
        assertEquals("study-tv update 1.0.0\n", new String(Files.readAllBytes(Paths.get(apk.await())), "UTF-8"));
        assertEquals(new File(DownloadUtil.PATH_CHALLENGE_DOWNLOAD, "2001.png").getPath(), cover.await());
    }
}

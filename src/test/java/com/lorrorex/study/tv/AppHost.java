/*
 * Support shared by the Robolectric tests. start gives each test a new server on a fixed port and
 * resets the app's static state, and launch creates the first activity. follow then waits for the
 * app's next startActivity and creates that activity, so a test walks the screens in the order the
 * app opens them. idleUntil drives the main looper while background threads and the server answer.
 */
package com.lorrorex.study.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.net.util.ApiFailedHandleUtil;
import com.sd.lib.net.util.ApiHeaderInfoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import studyserver.StudyServer;

/**
 * Plays the host's part for the tests and the start command: runs the study-server stand-in on the
 * port the manifest's BASE_URL names, runs the main looper, and starts the activities the app asks for.
 */
public final class AppHost {
    public static final int PORT = 18080;
    /**
     * Only one server exists at a time. start and stop keep this field in step so the port is
     * released before it is reused.
     */
    private static StudyServer server;

    private AppHost() {
    }

    /**
     * A fresh server, and the app's state as in a new process: no user, no token, and the token
     * renewals that ApiFailedHandleUtil counts per process not used up by earlier tests in this JVM.
     */
    public static StudyServer start() {
        // Stops any server left by an earlier test so the fixed port is free to bind.
        stop();
        server = StudyServer.start(PORT);
        RuntimeData.getInstance().setUserInfo(null);
        // Set directly, so the next request carries an empty token header.
        ApiHeaderInfoUtil.token = "";
        try {
            for (String name : new String[]{"tokenRetryCount", "isLockFreshToken"}) {
                Field field = ApiFailedHandleUtil.class.getDeclaredField(name);
                field.setAccessible(true);
                // Each field's type picks its reset value: the int becomes 0 and the other field
                // becomes false, both boxed for Field.set. A renamed field fails the test as an
                // AssertionError.
                field.set(null, field.getType() == int.class ? (Object) 0 : (Object) false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper, letting its clock move on, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // A 20-second wall-clock limit, separate from the looper's fake clock.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Runs every task that is already due before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // Moves the fake clock on by 100ms so delayed posts come due; a 1000ms delay, for
            // example, fires after about ten rounds. The short real sleep lets worker threads and
            // the server make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name a component, and its class name picks the activity type.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume before it is returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start another activity and returns the intent it used. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start. The one-element array carries that intent out of the lambda.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity the app asks for next, as the host would. */
    public static <T extends Activity> T follow() {
        return launch(nextStarted());
    }
}

/*
 * Runs the whole app under Robolectric by hand. It starts the AppHost server, launches the
 * manifest's launcher activity, then follows each newly started screen in turn, printing each
 * screen's simple class name, until a NewMainActivity is reached.
 */
package com.lorrorex.study.tv;

import android.app.Activity;
import android.content.Intent;

import com.lorrorex.study.tv.ui.activity.main.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the study-server stand-in, then the app from the manifest's launcher
 * activity, the main looper run until the main screen shows; prints each screen reached.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // The server must be up before the launch, because the first screen talks to it at once.
        AppHost.start();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = AppHost.launch(launcher);
            System.out.println("screen: " + screen.getClass().getSimpleName());
            // The loop ends only once a NewMainActivity has been reached, so the run finishes only
            // if the earlier screens hand off to it.
            while (!(screen instanceof NewMainActivity)) {
                screen = AppHost.follow();
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
        } finally {
            // Because this sits in finally, AppHost.stop() is always called, even when a launch or
            // follow throws.
            AppHost.stop();
        }
    }
}

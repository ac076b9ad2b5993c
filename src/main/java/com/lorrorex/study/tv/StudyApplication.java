/*
 * Sets up shared helpers once per process and tracks the foreground activity in RuntimeData.
 * onCreate initialises RuntimeData and Utils with the application, then subscribes this same
 * object to every activity's lifecycle. Creation and resume store the activity as the top one, and
 * destruction clears it only while it is still the stored one.
 */
package com.lorrorex.study.tv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.sd.lib.common.constant.RuntimeData;

/**
 * The app's start: sets up what every screen reads and keeps RuntimeData's top activity current.
 */
public class StudyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeData.getInstance().init(this);
        Utils.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        RuntimeData.getInstance().setTopActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        RuntimeData.getInstance().setTopActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a newer top activity: if B resumes before A is destroyed, A's
        // destruction leaves B stored.
        if (RuntimeData.getInstance().getTopActivity() == activity) {
            RuntimeData.getInstance().setTopActivity(null);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

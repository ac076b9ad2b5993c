/*
 * Sends intents through the activity that RuntimeData reports on top, and falls back to the
 * application context when there is none.
 */
package com.sd.lib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sd.lib.common.constant.RuntimeData;

/**
 * Starts screens from the top activity, or from the app context in a new task when there is none.
 */
public class MeetUtils {

    public static void startActivity(Class<?> clazz) {
        // The intent is built on the application context, which serves only to name the target
        // class.
        startActivity(new Intent(RuntimeData.getInstance().getContext(), clazz));
    }

    public static void startActivity(Intent intent) {
        Activity top = RuntimeData.getInstance().getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            Context context = RuntimeData.getInstance().getContext();
            // The flag is needed because the application context is not an activity. It is added
            // to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

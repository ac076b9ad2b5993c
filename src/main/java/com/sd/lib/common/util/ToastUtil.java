/*
 * Both public methods pass into show, which always runs the Toast on the main looper using the
 * application context.
 */
package com.sd.lib.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sd.lib.common.constant.RuntimeData;

/**
 * Toasts from the app context; a call from another thread is posted to the main thread.
 */
public class ToastUtil {

    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        Runnable toast = () -> Toast.makeText(RuntimeData.getInstance().getContext(), message, duration).show();
        // Comparing loopers tells whether the caller is on the main thread. There the toast shows
        // at once; from any other thread it is posted and shown later, with the message and
        // duration captured.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}

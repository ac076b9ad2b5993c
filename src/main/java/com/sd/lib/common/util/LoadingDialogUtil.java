/*
 * Keeps the one loading dialog in a static field so that any caller can close it later.
 */
package com.sd.lib.common.util;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * One loading dialog at a time: create replaces the one showing, dismiss closes it.
 */
public class LoadingDialogUtil {
    private static QMUITipDialog sDialog;

    public static void create(Context context, String msg) {
        // Dismissing first means at most one dialog is ever referenced. With a null context the
        // old dialog is still closed and nothing new is shown.
        dismiss();
        // A fragment that is no longer attached passes a null activity.
        if (context == null) {
            return;
        }
        sDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a later dismiss does
        // nothing.
        sDialog = null;
    }
}

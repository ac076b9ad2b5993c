/*
 * Builds a centred two-button confirmation dialog from a layout and fills in its message and
 * button labels. Each button press dismisses the dialog and then goes to an OnTwoBtnListener. The
 * short overload forwards to the full one with cancelable set to true, and both return the dialog
 * already shown. Listener interfaces for one, two and three buttons are nested here for callers.
 */
package com.lorrorex.study.tv.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.lorrorex.study.tv.R
import com.sd.lib.common.dialogutil.LDialog

class CommonDialogUtil {
    /**
     * Same behaviour as the full overload, with cancelable passed as true.
     */
    fun createTwoBtnConfirmDialog(
        context: Context,
        title: String,
        message: String,
        confirmBtn: String,
        cancelBtn: String,
        onTwoBtnListener: OnTwoBtnListener
    ): LDialog {
        return createTwoBtnConfirmDialog(context, title, message, confirmBtn, cancelBtn, true, onTwoBtnListener)
    }

    fun createTwoBtnConfirmDialog(
        context: Context,
        title: String,
        message: String,
        confirmBtn: String,
        cancelBtn: String,
        cancelable: Boolean,
        twoBtnListener: OnTwoBtnListener
    ): LDialog {
        // Text is set on the inflated views before styling and show(), so the labels are in place
        // when the dialog first appears.
        var dialog = LDialog(context, R.layout.prompt_dialog_two_btn).with()
        dialog.findViewById<TextView>(R.id.tvContent).setText(message)
        dialog.findViewById<TextView>(R.id.tvCancel).setText(cancelBtn)
        dialog.findViewById<TextView>(R.id.tvConfirm).setText(confirmBtn)
        dialog.setBgRadius(15)
        dialog.setCancelable(cancelable)
        dialog.setWidth(300)
        dialog.setGravity(Gravity.CENTER)
            .setAnimationsStyle(R.style.dialog_translate)
            .setOnClickListener(object : LDialog.DialogOnClickListener {
                // These are two independent checks, and a view id can match at most one of them.
                // Each branch dismisses before notifying, so the callback runs after the dialog is
                // closed.
                override fun onClick(view: View, dialog: LDialog) {
                    if (view.id == R.id.tvCancel) {
                        dialog.dismiss()
                        twoBtnListener.onCancleBtnClick()
                    }
                    if (view.id == R.id.tvConfirm) {
                        dialog.dismiss()
                        twoBtnListener.onConfirmBtnClick()
                    }
                }
            }, R.id.tvCancel, R.id.tvConfirm)
            .show()
        return dialog
    }

    interface OnThreeBtnListener {

        fun onFirstBtnClick(lDialog: LDialog)
        fun onSecondBtnClick(lDialog: LDialog)
        fun onThirdBtnClick(lDialog: LDialog)
    }

    /**
     * Both callbacks fire after dismissal and receive no dialog, unlike OnThreeBtnListener, whose
     * methods are passed the LDialog.
     */
    interface OnTwoBtnListener {
        fun onCancleBtnClick()
        fun onConfirmBtnClick()
    }

    interface OnOneBtnListener {
        fun onConfirmBtnClick()
    }
}

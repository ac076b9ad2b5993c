/*
 * Shows a centred, cancelable dialog that asks for an activation code. When the activate button is
 * pressed and the entry is not blank, it hands the trimmed code to a listener the caller supplies.
 */
package com.lorrorex.study.tv.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.widgets.ScaleEditTextView
import com.sd.lib.common.dialogutil.LDialog
import com.sd.lib.common.util.ToastUtil

class ActivateDialog {

    /**
     * Builds, styles and shows the dialog in one call. It returns the instance already visible, so
     * the caller can keep a handle to it.
     */
    fun createConfirmDialog(
        context: Context,
        listener: OnClickListener
    ): LDialog {
        val dialogFinal = LDialog(context, R.layout.activate_dialog_view).with()
        dialogFinal.setBgRadius(15)
        dialogFinal.setCancelable(true)
        dialogFinal.setWidth(300)
        dialogFinal.setGravity(Gravity.CENTER)
            .setAnimationsStyle(R.style.dialog_translate)
            .setOnClickListener(object : LDialog.DialogOnClickListener {
                override fun onClick(view: View, dialog: LDialog) {
                    if (view.id == R.id.tvActivate) {
                        // Reads the input field from the outer dialogFinal that this closure
                        // captures.
                        val code = dialogFinal.findViewById<ScaleEditTextView>(R.id.etActivationCode).text.toString()
                        // Blank or whitespace-only input shows a toast and returns without
                        // dismissing, so the user can correct the entry and press again.
                        if (code.trim().isEmpty()) {
                            ToastUtil.toastLongMessage("请输入激活码！")
                            return
                        }
                        dialog.dismiss()
                        // The listener gets the trimmed value, so "  AB12 " arrives as "AB12". It
                        // is called only after dismiss().
                        listener.onBtnClick(code.trim())
                    }
                }
            }, R.id.tvActivate)
            .show()
        return dialogFinal
    }

    interface OnClickListener {
        fun onBtnClick(code: String)
    }
}

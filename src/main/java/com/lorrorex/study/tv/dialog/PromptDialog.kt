/*
 * Shows a centred, cancelable message dialog with a single button. When that button is pressed, it
 * dismisses the dialog and then notifies a listener. The dialog is returned already shown.
 */
package com.lorrorex.study.tv.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.lorrorex.study.tv.R
import com.sd.lib.common.dialogutil.LDialog

class PromptDialog {

    fun createDialog(
        context: Context,
        content: String,
        listener: OnClickListener
    ): LDialog {
        val dialog = LDialog(context, R.layout.prompt_dialog_view).with()
        dialog.findViewById<TextView>(R.id.tvContent).setText(content)
        dialog.setBgRadius(15)
        dialog.setCancelable(true)
        dialog.setWidth(300)
        dialog.setGravity(Gravity.CENTER)
            .setAnimationsStyle(R.style.dialog_translate)
            .setOnClickListener(object : LDialog.DialogOnClickListener {
                override fun onClick(view: View, dialog: LDialog) {
                    // The single button is identified by the tvActivate id, the same id
                    // ActivateDialog uses for its button.
                    if (view.id == R.id.tvActivate) {
                        dialog.dismiss()
                        listener.onBtnClick()
                    }
                }
            }, R.id.tvActivate)
            .show()
        return dialog
    }

    interface OnClickListener {
        fun onBtnClick()
    }
}

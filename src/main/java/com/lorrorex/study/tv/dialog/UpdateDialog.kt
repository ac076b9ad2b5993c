/*
 * Shows an update prompt with release notes rendered from HTML, which back press and outside
 * touches cannot close. Confirm starts installing the APK at localPath and leaves the dialog open.
 * Cancel dismisses it, and when the version is marked forced, it relaunches the app's launch
 * activity in a fresh task and kills the current process.
 */
package com.lorrorex.study.tv.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Process
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.lorrorex.study.tv.R
import com.sd.lib.common.bean.AppVersion
import com.sd.lib.common.dialogutil.LDialog
import com.sd.lib.common.util.ApkInstallUtil

class UpdateDialog {
    public fun createUpdateDialog(context: Context, appVersion: AppVersion?, localPath: String): LDialog {
        val dialog = LDialog(context, R.layout.update_dialog_view).with()
        dialog.findViewById<TextView>(R.id.versionDesc).setText(Html.fromHtml(appVersion?.versionDesc))
        dialog.setBgColor(Color.TRANSPARENT)
        dialog.setBgRadius(15)
        // Both flags are off, so the dialog closes only through the cancel handler below.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setWidth(400)
        dialog.setGravity(Gravity.CENTER)
            .setAnimationsStyle(R.style.dialog_translate)
            .setOnClickListener(object : LDialog.DialogOnClickListener {
                override fun onClick(view: View, dialog: LDialog) {
                    if (view.id == R.id.tvConfirm) {
                        // Confirm does not dismiss, so the prompt is still showing if the user
                        // comes back from the installer.
                        ApkInstallUtil.installApk(context, localPath)
                    }
                    if (view.id == R.id.tvCancel) {
                        dialog.dismiss()
                        // appVersion must be non-null by the time cancel is pressed. An
                        // isForceUpdate of 1 triggers the restart; any other value just closes the
                        // dialog.
                        if (appVersion!!.isForceUpdate == 1) {
                            // 强制更新时点取消，重启App
                            context.startActivity(Intent.makeRestartActivityTask(
                                context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component))
                            // The process is killed after startActivity, so the restart task is
                            // requested before this process ends.
                            Process.killProcess(Process.myPid())
                        }
                    }
                }
            }, R.id.tvConfirm, R.id.tvCancel)
            .show()
        return dialog
    }
}

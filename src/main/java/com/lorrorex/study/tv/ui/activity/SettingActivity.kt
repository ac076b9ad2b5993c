/*
 * Shows the installed app version and lets the user sign out. Tapping the logout row opens a
 * two-button confirmation dialog. Only the confirm button calls logout, which asks the server
 * first. The local account is cleared and this screen closed only after the server reports
 * success.
 */
package com.lorrorex.study.tv.ui.activity

import android.widget.TextView
import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.dialog.CommonDialogUtil
import com.lorrorex.study.tv.utils.httpUtils.HttpModelUtil
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack
import com.lorrorex.study.tv.utils.httpUtils.UserInfoHandleUtil
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.sd.lib.common.base.BaseActivity
import com.sd.lib.common.model.ActivityModel
import com.sd.lib.common.util.ToastUtil
import com.sd.lib.net.util.ApiHeaderInfoUtil

class SettingActivity : BaseActivity<ActivityModel>() {

    override fun onBindLayout(): Int = R.layout.activity_setting

    override fun initView() {
        val tvVersion = findViewById<TextView>(R.id.tvVersion)

        // If the version name is 1.2.0, the label reads "智慧云课堂  v1.2.0".
        tvVersion.text = "智慧云课堂  v${ApiHeaderInfoUtil.appVersionName(this)}"
    }

    override fun initListener() {
        super.initListener()
        findViewById<QMUILinearLayout>(R.id.clLogout).setOnClickListener {
            CommonDialogUtil().createTwoBtnConfirmDialog(this, "", "是否退出当前账号？", "确认退出", "取消", object : CommonDialogUtil.OnTwoBtnListener {
                override fun onCancleBtnClick() {}

                override fun onConfirmBtnClick() {
                    logout()
                }
            })
        }
    }

    fun logout() {
        HttpModelUtil.getInstance().logout(object : ResponseCallBack<String>() {
            override fun onSuccess(data: String) {
                UserInfoHandleUtil.logout()
                finish()
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                // The server message is shown as a long toast, and the base callback still decides
                // the return value.
                ToastUtil.toastLongMessage(msg)
                return super.onFailed(code, msg)
            }

            override fun retry() {
                // Passing this reuses the same callback object, so a retried request ends in the
                // same success and failure handling.
                HttpModelUtil.getInstance().logout(this)
            }
        })
    }

}

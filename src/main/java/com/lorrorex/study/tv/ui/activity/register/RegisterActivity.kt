/*
 * Registration screen. A button click checks the trimmed account and password and hands them to
 * the model's register call. The model's user-info result is then used on a network-IO thread to
 * refresh the token and stored user info. The page is closed only after that refresh succeeds.
 */
package com.lorrorex.study.tv.ui.activity.register

import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.ui.activity.register.model.ActivityRegisterModel
import com.lorrorex.study.tv.utils.httpUtils.UserInfoHandleUtil
import com.lorrorex.study.tv.widgets.ScaleConstraintLayout
import com.lorrorex.study.tv.widgets.ScaleEditTextView
import com.sd.lib.common.base.BaseActivity
import com.sd.lib.common.util.AppExecutorsUtil
import com.sd.lib.common.util.ToastUtil
import com.sd.lib.net.util.TokenUtil

class RegisterActivity : BaseActivity<ActivityRegisterModel>() {
    override fun onBindLayout(): Int {
        return R.layout.activity_register
    }

    override fun initListener() {
        super.initListener()
        findViewById<ScaleConstraintLayout>(R.id.btnLoginWrap).setOnClickListener {
            val account = findViewById<ScaleEditTextView>(R.id.etAccount).text.toString().trim()
            // Trimming first means input made only of spaces also counts as empty; a toast is
            // shown and no request is sent.
            if (account.isEmpty()) {
                ToastUtil.toastLongMessage("请输入账号")
                return@setOnClickListener
            }
            val password = findViewById<ScaleEditTextView>(R.id.etPassword).text.toString().trim()
            if (password.isEmpty()) {
                ToastUtil.toastLongMessage("请输入密码")
                return@setOnClickListener
            }
            mModel.register(account, password)
        }

        // Registered with the activity as lifecycle owner, so this runs for each emitted user-info
        // value only while the screen is active.
        mModel.getUserInfoResult().observe(this) {
            AppExecutorsUtil.getInstance().networkIO().execute {
                // 设置token
                if (TokenUtil.freshToken(it)) {
                    //刷新用户信息
                    UserInfoHandleUtil.OnUserInfoFresh(it)
                    //关闭当前页面
                    AppExecutorsUtil.getInstance().mainThread().execute {
                        // finish has to be posted back to the main thread because this block runs
                        // on the network executor. When freshToken returns false, the screen stays
                        // open and no message is shown.
                        finish()
                    }
                }
            }
        }

    }

    override fun initData() {
    }

    override fun initView() {
    }
}

/*
 * Login screen that checks the account and password fields, asks the model to log in, and closes
 * itself once a login succeeds. A tap on the login button shows a loading indicator and calls the
 * model. The model's userInfoResult LiveData then hides the loading indicator. On success, it runs
 * the token refresh and user-info update on the network executor and posts finish back to the main
 * thread. The screen also closes when a login-status change event arrives carrying non-null user
 * info.
 */
package com.lorrorex.study.tv.ui.activity.login

import android.content.Intent
import androidx.lifecycle.Observer
import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.ui.activity.login.model.ActivityLoginModel
import com.lorrorex.study.tv.ui.activity.register.RegisterActivity
import com.lorrorex.study.tv.utils.httpUtils.UserInfoHandleUtil
import com.lorrorex.study.tv.widgets.ScaleConstraintLayout
import com.lorrorex.study.tv.widgets.ScaleEditTextView
import com.lorrorex.study.tv.widgets.ScaleTextView
import com.sd.lib.common.base.BaseActivity
import com.sd.lib.common.event.UserLoginStatusChangeEvent
import com.sd.lib.common.rxbus2.Subscribe
import com.sd.lib.common.rxbus2.ThreadMode
import com.sd.lib.common.util.AppExecutorsUtil
import com.sd.lib.common.util.ToastUtil
import com.sd.lib.net.util.TokenUtil

class LoginActivity : BaseActivity<ActivityLoginModel>() {

    override fun onBindLayout(): Int {
        return R.layout.activity_login
    }

    override fun initView() {

    }

    override fun initListener() {
        super.initListener()
        findViewById<ScaleTextView>(R.id.tvRegister).setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }

        findViewById<ScaleConstraintLayout>(R.id.btnLoginWrap).setOnClickListener {
            // Input is trimmed, so an account of only spaces counts as empty and stops the click
            // with a toast before any request is sent.
            val account = findViewById<ScaleEditTextView>(R.id.etAccount).text.toString().trim()
            if (account.isEmpty()) {
                ToastUtil.toastLongMessage("请输入账号")
                return@setOnClickListener
            }

            val password = findViewById<ScaleEditTextView>(R.id.etPassword).text.toString().trim()
            if (password.isEmpty()) {
                ToastUtil.toastLongMessage("请输入密码")
                return@setOnClickListener
            }

            // The indicator stays up until userInfoResult emits; the observer hides it for both
            // success and failure.
            showLoading("登录中......")
            mModel.userLogin(account, password)
        }

        mModel.userInfoResult.observe(this, Observer {
            hideLoading()
            // A failed result (first is false) does nothing more here, because the model already
            // toasts the error message. The success path runs off the main thread, and the screen
            // only closes if freshToken returns true.
            if (it.first) AppExecutorsUtil.getInstance().networkIO().execute({
                if (TokenUtil.freshToken(it.second)) {
                    UserInfoHandleUtil.OnUserInfoFresh(it.second)
                    // finish is posted back to the main thread rather than called from the network
                    // executor.
                    AppExecutorsUtil.getInstance().mainThread().execute({
                        finish()
                    })
                }
            })
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChange(event: UserLoginStatusChangeEvent) {
        if (event.getUserInfo() != null) {
            finish()
        }
    }

    override fun initData() {

    }
}

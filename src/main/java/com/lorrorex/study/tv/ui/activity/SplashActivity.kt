/*
 * Runs the launch sequence. It clears leftover downloads and refreshes the API token on a network
 * thread. It then either reloads the signed-in user or registers a guest, and finally opens the
 * main screen. Token refresh is tried up to ten times, and a forbidden account clears the stored
 * user and returns to the token step under the same count. When the advertise setting is on, a
 * one-second countdown runs before leaving, and the skip view or the centre D-pad key leaves
 * early; otherwise the main screen opens at once. toNextPage is where every path to the main
 * screen ends.
 */
package com.lorrorex.study.tv.ui.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.StringUtils
import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.config.SpConfig
import com.lorrorex.study.tv.dialog.PromptDialog
import com.lorrorex.study.tv.ui.activity.main.NewMainActivity
import com.lorrorex.study.tv.utils.httpUtils.HttpModelUtil
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack
import com.lorrorex.study.tv.utils.httpUtils.UserInfoHandleUtil
import com.sd.lib.common.base.BaseActivity
import com.sd.lib.common.bean.UserInfo
import com.sd.lib.common.constant.RuntimeData
import com.sd.lib.common.enums.OnlineStudyUsersStatusEnum
import com.sd.lib.common.model.ActivityModel
import com.sd.lib.common.util.AppExecutorsUtil
import com.sd.lib.common.util.AppUtilConfig
import com.sd.lib.common.util.FileUtil as FileUtils
import com.sd.lib.common.util.MeetUtils
import com.sd.lib.common.util.ToastUtil
import com.sd.lib.net.util.ApiHeaderInfoUtil
import com.sd.lib.net.util.TokenUtil
import java.io.File

class SplashActivity : BaseActivity<ActivityModel>() {

    private val handler = Handler()
    /**
     * Length of the countdown in seconds; toNextPage forces it to 0.
     */
    private var countdownSeconds = 5

    override fun onBindLayout(): Int  = R.layout.activity_splash

    override fun initView() {
        // Only the DownloadFile folder inside the app's own Downloads directory is wiped on each
        // launch.
        val dirFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/DownloadFile")

        //删除垃圾文件
        FileUtils.deleteAllFiles(dirFile)
    }

    override fun initData() {
        super.initData()
        startLoad()
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.tv_TTime).setOnClickListener { view ->
            toNextPage()
        }
    }


    /**
     * Set on the first startLoad call and never cleared here, so the token sequence starts at most
     * once per activity instance.
     */
    var isStartLoad: Boolean = false//是否已开始加载
    private fun startLoad() {
        if (isStartLoad) {//防止二次登陆
            return
        }
        isStartLoad = true
        // Resetting the counter gives this load the full ten attempts.
        tokenRetryCount = 0
        if (getTokenTimer != null) {
            return
        }
        SpConfig.getInstance().synUserInfoFromLocal()
        /*
                防止更新token的时候出现io异常，此时需要开一个线程去更新token
        * */
        AppExecutorsUtil.getInstance().networkIO().execute {
            freshToken()
        }
    }


    /**
     * 因为可能由于网络的问题需要多次更新token，因此设置更新token的次数
     */
    var tokenRetryCount = 0
    var getTokenTimer: CountDownTimer? = null

    /**
     * 更新token
     */
    fun freshToken() {
        // The count goes up before each attempt. The first call makes it 1, and the tenth failed
        // attempt reaches the limit below.
        tokenRetryCount++
        RuntimeData.getInstance().userInfo?.let {
            Log.e(TAG, "user=" + it.toString())
        }
        val response = TokenUtil.freshToken(RuntimeData.getInstance().userInfo)//获取token
        if (response) {//判断是否获取成功
            // A logged-in user is reloaded from the server; otherwise a guest account is
            // registered.
            if (RuntimeData.getInstance().isLogin) {//判断是否已经登录
                getUserInfo()//get用户信息
            } else {//否则就进行游客模式的登录
                autoRegist()
            }
            //将定时器关掉
            if (getTokenTimer != null) {
                getTokenTimer!!.cancel()
                getTokenTimer = null
            }
        } else {//如果token获取失败
            if (tokenRetryCount >= 10) {//达到十次的时候就不再次获取
                if (getTokenTimer != null) {
                    getTokenTimer!!.cancel()
                    getTokenTimer = null
                }
                //告知用户，当前token一直获取失败的原因
                ToastUtil.toastShortMessage(resources.getString(R.string.token_failed))
            } else {
                // The retry runs at once, recursively on the same thread, with no pause between
                // attempts.
                freshToken()//再次获取
            }
        }
    }

    /**
     * Armed by the first back press and cleared 2000 ms later; a second press inside that window
     * exits.
     */
    private var doubleBackToExitPressedOnce = false

    internal fun toNext() {
        val need = AppUtilConfig.isNeedAdvertise(applicationContext)
        if (need) {
            // The first tick comes one second after this post.
            handler.postDelayed(runnable, 1000)
        } else {
            toNextPage()
        }
    }

    private fun setTime(time: Int) {
        this@SplashActivity.runOnUiThread {
            // The skip container is revealed on the first tick.
            if (findViewById<LinearLayout>(R.id.ll_ok_tiao).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.ll_ok_tiao).visibility = View.VISIBLE
            }
            if (findViewById<TextView>(R.id.tv_start) != null) {
                // The skip string is formatted with the remaining seconds, for example 3.
                findViewById<TextView>(R.id.tv_start).text = StringUtils.getString(R.string.skip, time)
            }
        }
    }


    /**
     * Set by toNextPage so that a tick already running ends instead of posting another one.
     */
    private var isClosed = false
    /**
     * Counts down from countdownSeconds, one tick per second. Starting at 5 it shows 5,4,3,2,1,0 and
     * then moves on, about six seconds after toNext.
     */
    private val runnable = object : Runnable {
        override fun run() {
            setTime(countdownSeconds)
            countdownSeconds -= 1
            if (countdownSeconds >= 0 && !isClosed) {
                handler.postDelayed(this, 1000)
            } else {
                toNextPage()
            }
        }
    }

    /**
     * The suppression is needed because super is called only on the second press.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            handler.removeCallbacks(runnable)
            super.onBackPressed()
            return
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this@SplashActivity, "请再次单击返回以退出", Toast.LENGTH_SHORT).show()
        // A new Handler on the current thread clears the flag after two seconds.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    @SuppressLint("WrongConstant")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val need = AppUtilConfig.isNeedAdvertise(applicationContext)
        // The centre key skips the countdown only in advertise mode. The key event is passed on to
        // super in every case.
        if (need && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            toNextPage()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun toNextPage() {
        countdownSeconds = 0
        isClosed = true
        //移除倒计时任务
        handler.removeCallbacks(runnable)
        Log.e(TAG, "toNextPage" )
        // finish() removes the splash screen after the main screen is started, so going back does
        // not return to it.
        MeetUtils.startActivity(NewMainActivity::class.java)
        finish()
    }

    fun getUserInfo() {
        HttpModelUtil.getInstance().getUserInfo(object : ResponseCallBack<UserInfo>() {
            override fun onSuccess(resultBean: UserInfo) {

                // A forbidden account is dropped by storing null, and the token step restarts on
                // the network thread. tokenRetryCount is not reset, so this shares the ten-attempt
                // budget.
                if (resultBean.status == OnlineStudyUsersStatusEnum.FORBIDDEN.code) {
                    UserInfoHandleUtil.OnUserInfoFresh(null)
                    AppExecutorsUtil.getInstance().networkIO().execute {
                        freshToken()
                    }
                } else {
                    // Otherwise the fetched user is stored and the exit path begins.
                    UserInfoHandleUtil.OnUserInfoFresh(resultBean)
                    toNext()
                }
            }

            // Any failure goes back to the token step while the same ten-attempt budget lasts,
            // because tokenRetryCount is not reset here.
            override fun onFailed(code: Int, errMsg: String?): Boolean {
                if (tokenRetryCount < 10) {
                    AppExecutorsUtil.getInstance().networkIO().execute {
                        freshToken()
                    }
                }
                return super.onFailed(code, errMsg)
            }


            override fun retry() {
                // retry reissues the request with this same callback.
                HttpModelUtil.getInstance().getUserInfo(this)
            }
        })
    }

    fun autoRegist() {
        HttpModelUtil.getInstance().autoRegist(object : ResponseCallBack<UserInfo>() {
            override fun onSuccess(result: UserInfo) {
                if (result.status == OnlineStudyUsersStatusEnum.FORBIDDEN.code) {
                    UserInfoHandleUtil.OnUserInfoFresh(null)
                    AppExecutorsUtil.getInstance().networkIO().execute {
                        freshToken()
                    }
                } else {

                    // The token is refreshed for the new guest on a background thread. Storing the
                    // user and calling toNext do not wait for it.
                    AppExecutorsUtil.getInstance().networkIO().execute {
                        TokenUtil.freshToken(result)
                    }
                    UserInfoHandleUtil.OnUserInfoFresh(result)
                    toNext()
                }
            }

            override fun onFailed(code: Int, errMsg: String?): Boolean {
                // With a null message, nothing happens beyond the base handling.
                if (errMsg != null) {
                    // For the zhidianbang and zhibeiqu channels, the error is shown in a dialog
                    // whose button closes the splash. Every other channel continues to the next
                    // page despite the failure.
                    if (ApiHeaderInfoUtil.getAppChannel(RuntimeData.getInstance().getContext()) == "zhidianbang" || ApiHeaderInfoUtil.getAppChannel(RuntimeData.getInstance().getContext()) == "zhibeiqu") {
                        PromptDialog().createDialog(this@SplashActivity, errMsg, object : PromptDialog.OnClickListener {
                            override fun onBtnClick() {
                                this@SplashActivity.finish()
                            }
                        })
                    } else {
                        toNext()
                    }
                }
                return super.onFailed(code, errMsg)
            }

            override fun retry() {
                // The callback is reused in the same way as retry in getUserInfo.
                HttpModelUtil.getInstance().autoRegist(this)
            }
        })
    }
}

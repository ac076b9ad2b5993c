/*
 * Sends the login request and publishes its outcome as a Pair in userInfoResult: (true, user info)
 * on success, (false, null) on failure. The login screen observes this LiveData. Because the
 * callbacks assign value directly, they must be delivered on the main thread.
 */
package com.lorrorex.study.tv.ui.activity.login.model

import androidx.lifecycle.MutableLiveData
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack
import com.sd.lib.common.bean.UserInfo
import com.sd.lib.common.contract.ActivityContract
import com.sd.lib.common.mvc.BaseModel
import com.sd.lib.common.util.ToastUtil
import kotlin.Pair

class ActivityLoginModel : BaseModel<ActivityContract.View>(), ActivityContract.Model {
    //登录的结果
    var userInfoResult = MutableLiveData<Pair<Boolean, UserInfo?>>()

    //登录
    fun userLogin(account: String, password: String) {
        BxyHttpModelUtil.getInstance().login(account, password, object : ResponseCallBack<UserInfo>() {
            override fun onSuccess(data: UserInfo) {
                userInfoResult.value = Pair(true, data)
            }

            override fun retry() {
                // Retrying reissues the same login with this same callback object, so a retried
                // attempt reports through the same LiveData.
                BxyHttpModelUtil.getInstance().login(account, password, this)
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                // The failure is published before the toast, and the base class's return value is
                // passed through unchanged.
                userInfoResult.value = Pair(false, null)
                ToastUtil.toastLongMessage(msg)
                return super.onFailed(code, msg)
            }
        })
    }
}

/*
 * Sends a registration request and publishes the returned user info through a LiveData that the
 * view layer observes. register hands a callback to the shared HTTP helper. On success it writes
 * into whichever LiveData the getter returns at that moment, on failure it shows a toast, and
 * retry repeats the same call.
 */
package com.lorrorex.study.tv.ui.activity.register.model

import androidx.lifecycle.MutableLiveData
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack
import com.sd.lib.common.bean.UserInfo
import com.sd.lib.common.contract.ActivityContract
import com.sd.lib.common.mvc.BaseModel
import com.sd.lib.common.util.ToastUtil

/**
 * 注册页Model
 */
class ActivityRegisterModel : BaseModel<ActivityContract.View>(), ActivityContract.Model {
    private var userInfoResult = MutableLiveData<UserInfo>()

    /**
     * 获取观察data
     */
    fun getUserInfoResult(): MutableLiveData<UserInfo> {
        return userInfoResult
    }

    /**
     * Replacing the holder means observers attached to the previous instance no longer receive
     * later registration results.
     */
    fun setUserInfoResult(userInfoResult: MutableLiveData<UserInfo>) {
        this.userInfoResult = userInfoResult
    }

    fun register(account: String, password: String) {
        BxyHttpModelUtil.getInstance().register(account, password, object : ResponseCallBack<UserInfo>() {
            override fun onSuccess(data: UserInfo) {
                getUserInfoResult().value = data
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                ToastUtil.toastLongMessage(msg)
                return super.onFailed(code, msg)
            }

            override fun retry() {
                // Passes this same callback again, so a retried request reports through the same
                // success and failure handling.
                BxyHttpModelUtil.getInstance().register(account, password, this)
            }
        })
    }
}

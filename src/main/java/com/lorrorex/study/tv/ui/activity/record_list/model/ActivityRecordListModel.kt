/*
 * Fetches the watch-history and favorites lists and clears each through the shared
 * BxyHttpModelUtil instance, and publishes every outcome into its own MutableLiveData field for
 * observers to read. Each request passes a new anonymous ResponseCallBack. That callback's retry
 * re-sends the same request with itself and the same pageIndex. Results are written with value
 * rather than postValue, so LiveData requires these callbacks to run on the main thread.
 */
package com.lorrorex.study.tv.ui.activity.record_list.model

import androidx.lifecycle.MutableLiveData
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack
import com.sd.lib.common.bean.study.CollectCategoryInfo
import com.sd.lib.common.contract.ActivityContract
import com.sd.lib.common.mvc.BaseModel
import com.sd.lib.common.util.ToastUtil

class ActivityRecordListModel : BaseModel<ActivityContract.View>(),
    ActivityContract.Model {

    /**
     * 观看记录列表
     */
    var playHistoryResult = MutableLiveData<List<CollectCategoryInfo>>()
    /**
     * Each success replaces playHistoryResult with only the page for pageIndex. Earlier pages are
     * not appended, so an observer that wants a growing list must merge pages itself.
     */
    fun getPlayHistory(pageIndex: Int) {
        BxyHttpModelUtil.getInstance().getPlayHistory(pageIndex, object :
            ResponseCallBack<List<CollectCategoryInfo>>(){
            override fun onSuccess(data: List<CollectCategoryInfo>) {
                playHistoryResult.value = data
            }

            // Failure leaves playHistoryResult untouched, so observers receive no new value; only
            // the base onFailed reacts.
            override fun onFailed(code: Int, msg: String): Boolean {
                return super.onFailed(code, msg)
            }

            override fun retry() {
                // Passing this keeps the same pageIndex and the same callback, so a retry that
                // fails again behaves exactly like the first attempt.
                BxyHttpModelUtil.getInstance().getPlayHistory(pageIndex, this)
            }
        })
    }

    /**
     * 清除观看记录
     */
    var clearHistoryResult = MutableLiveData<Boolean>()
    /**
     * The response string is ignored. Success sets clearHistoryResult to true, and failure toasts
     * the server message and sets it to false, so observers are told either way.
     */
    fun clearPlayHistory() {
        BxyHttpModelUtil.getInstance().clearPlayHistory(object : ResponseCallBack<String>(){
            override fun onSuccess(data: String) {
                clearHistoryResult.value = true
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                ToastUtil.toastLongMessage(msg)
                clearHistoryResult.value = false
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().clearPlayHistory(this)
            }
        })
    }

    /**
     * 收藏列表
     */
    var collectListResult = MutableLiveData<List<CollectCategoryInfo>>()
    fun getCollectCategory(pageIndex: Int) {
        BxyHttpModelUtil.getInstance().getCollectCategory(pageIndex, object :
            ResponseCallBack<List<CollectCategoryInfo>>(){
            override fun onSuccess(data: List<CollectCategoryInfo>) {
                // toMutableList stores a new copy of the page, whereas getPlayHistory stores the
                // received list object itself.
                collectListResult.value = data.toMutableList()
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().getCollectCategory(pageIndex, this)
            }
        })
    }

    /**
     * 清除收藏
     */
    var clearCollectResult = MutableLiveData<Boolean>()
    /**
     * Follows the same true/false and toast pattern as clearPlayHistory, but reports through
     * clearCollectResult.
     */
    fun clearCollect() {
        BxyHttpModelUtil.getInstance().clearCollect(object : ResponseCallBack<String>(){
            override fun onSuccess(data: String) {
                clearCollectResult.value = true
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                ToastUtil.toastLongMessage(msg)
                clearCollectResult.value = false
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().clearCollect(this)
            }
        })
    }


}

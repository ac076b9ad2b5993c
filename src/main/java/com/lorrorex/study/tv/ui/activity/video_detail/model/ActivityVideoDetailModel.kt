/*
 * Loads a study category's details and course list, fetches course play URLs, records play
 * history, and manages favourites and VIP activation. Each method sends a request through the
 * BxyHttpModelUtil singleton and publishes the outcome into one of the MutableLiveData fields
 * below for callers to observe. Each callback's retry sends the same request again with the same
 * arguments and passes itself back as the callback. Collect, cancel-collect and status check all
 * write to the same collectCategoryResult, so whichever response arrives last decides the state it
 * holds.
 */
package com.lorrorex.study.tv.ui.activity.video_detail.model

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack
import com.sd.lib.common.bean.UserInfo
import com.sd.lib.common.bean.study.ChildCategory
import com.sd.lib.common.bean.study.CourseInfo
import com.sd.lib.common.contract.ActivityContract
import com.sd.lib.common.mvc.BaseModel
import com.sd.lib.common.util.ToastUtil
import com.sd.lib.net.util.ApiHeaderInfoUtil

class ActivityVideoDetailModel : BaseModel<ActivityContract.View>(), ActivityContract.Model {

    var categoryInfoResult = MutableLiveData<ChildCategory>()
    var courseListResult = MutableLiveData<MutableList<CourseInfo>>()
    /**
     * The first value is 0 when the second is a playable URL, or 1012 or 1055 when it is a message
     * to show; other failures only toast and leave this unchanged.
     */
    var playUrlResult = MutableLiveData<Pair<Int, String>>()
    /**
     * True means the category is collected: collect success sets true, cancel success sets false,
     * and the status check sets the server's answer.
     */
    var collectCategoryResult = MutableLiveData<Boolean>()
    var activeVipResult = MutableLiveData<Boolean>()

    // 请求播放地址的次数标记，ipdirectm3u8 渠道固定为100
    var isOriginalUrl = 0

    fun getCategoryDetail(categoryId: Long) {
        BxyHttpModelUtil.getInstance().getCategoryDetail(categoryId, object : ResponseCallBack<ChildCategory>() {
            override fun onSuccess(data: ChildCategory) {
                // LiveData.setValue must be called on the main thread, so this depends on the
                // callback being delivered there.
                categoryInfoResult.value = data
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().getCategoryDetail(categoryId, this)
            }
        })
    }

    fun getCourseList(categoryId: Long) {
        BxyHttpModelUtil.getInstance().getCourseList(categoryId, object : ResponseCallBack<List<CourseInfo>>() {
            override fun onSuccess(data: List<CourseInfo>) {
                // Copied into a new mutable list to match the field's type.
                courseListResult.value = data.toMutableList()
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().getCourseList(categoryId, this)
            }
        })
    }

    /**
     * The counter is updated before the request, so it rises on every call. Two calls on another
     * channel send 1 and then 2.
     */
    fun getCoursePlayUrl(courseId: Long) {
        // This channel always sends 100. Other channels send 1 on the first request, then 2, and
        // so on. The activity resets the counter to 0 on every episode switch.
        if (ApiHeaderInfoUtil.getAppChannel(Utils.getApp()) == "ipdirectm3u8") {
            isOriginalUrl = 100
        } else {
            isOriginalUrl++
        }
        // The count is read here and again in retry, so a retry after the second call sends 2
        // again instead of 3.
        BxyHttpModelUtil.getInstance().getCoursePlayUrl(courseId, isOriginalUrl, object : ResponseCallBack<String>() {
            override fun onSuccess(data: String) {
                // An empty URL publishes nothing and records no history, so observers see no
                // change.
                if (data.isNotEmpty()) {
                    playUrlResult.value = Pair(0, data)

                    // History is recorded only after a URL has been published, and the course id
                    // is passed as the history id.
                    addPlayHistory(courseId)
                }
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                // Only these two codes are published so the caller can react to them; any other
                // code is just shown as a toast.
                when (code) {
                    1012 ->{
                        playUrlResult.value = Pair(1012, "请先完成登陆后继续操作！")
                    }
                    1055 ->{
                        playUrlResult.value = Pair(1055, "会员尚未激活，无法观看会员内容！")
                    }
                    else -> {
                        ToastUtil.toastLongMessage(msg)
                    }
                }


                return super.onFailed(code, msg)
            }

            override fun retry() {
                // The counter is not incremented here, so a retry repeats the same count as the
                // request that failed.
                BxyHttpModelUtil.getInstance()
                    .getCoursePlayUrl(courseId, isOriginalUrl, this)
            }
        })
    }

    /**
     * 添加播放记录
     */
    fun addPlayHistory(categoryId: Long) {
        // The result is ignored; this request only records the play.
        BxyHttpModelUtil.getInstance().addPlayHistory(categoryId, object : ResponseCallBack<String>() {
            override fun onSuccess(data: String) {
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().addPlayHistory(categoryId, this)
            }
        })
    }

    fun collectCategory(categoryId: Long) {
        BxyHttpModelUtil.getInstance().collectCategory(categoryId, object : ResponseCallBack<String>() {
            override fun onSuccess(data: String) {
                collectCategoryResult.value = true
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                // On failure the state falls back to not collected, and the server's message is
                // shown.
                collectCategoryResult.value = false
                ToastUtil.toastLongMessage(msg)
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().collectCategory(categoryId, this)
            }
        })
    }

    fun cancelCollectCategory(categoryId: Long) {
        BxyHttpModelUtil.getInstance().cancelCollectCategory(categoryId, object : ResponseCallBack<String>() {
            override fun onSuccess(data: String) {
                collectCategoryResult.value = false
            }


            override fun onFailed(code: Int, msg: String): Boolean {
                // On a failed cancel the state stays collected, so observers keep showing the item
                // as a favourite.
                collectCategoryResult.value = true
                ToastUtil.toastLongMessage(msg)
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().cancelCollectCategory(categoryId, this)
            }
        })
    }

    /**
     * 查询目录的收藏状态
     */
    fun checkCollectStatus(categoryId: Long) {
        BxyHttpModelUtil.getInstance().checkCollectStatus(categoryId, object : ResponseCallBack<Boolean>() {
            override fun onSuccess(data: Boolean) {
                // Used to set the initial favourite state.
                collectCategoryResult.value = data
            }

            // On failure the field is left unchanged, so observers keep the previous state.
            override fun onFailed(code: Int, msg: String): Boolean {
                ToastUtil.toastLongMessage(msg)
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().checkCollectStatus(categoryId, this)
            }
        })
    }

    fun activeVip(activeCode: String) {
        BxyHttpModelUtil.getInstance().activeVip(activeCode, object : ResponseCallBack<UserInfo>() {
            override fun onSuccess(data: UserInfo) {
                ToastUtil.toastLongMessage("VIP会员激活成功！")
                // Only a success or failure flag is published; the returned UserInfo is not stored
                // here.
                activeVipResult.value = true
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                // False is published together with the server's message shown as a toast.
                activeVipResult.value = false
                ToastUtil.toastLongMessage(msg)
                return super.onFailed(code, msg)
            }

            override fun retry() {
                BxyHttpModelUtil.getInstance().activeVip(activeCode, this)
            }
        })
    }
}

/*
 * Loads one page of play history through the shared BxyHttpModelUtil instance and publishes the
 * result in playHistoryListResult for observers. Callers call getPlayHistory with a page index and
 * observe the LiveData to get the list.
 */
package com.lorrorex.study.tv.ui.fragment.mine.model

import androidx.lifecycle.MutableLiveData
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack
import com.sd.lib.common.bean.study.CollectCategoryInfo
import com.sd.lib.common.contract.ActivityContract
import com.sd.lib.common.mvc.BaseModel

class FragmentMineModel : BaseModel<ActivityContract.View>(), ActivityContract.Model {
    var playHistoryListResult = MutableLiveData<List<CollectCategoryInfo>>()
    /**
     * 获取播放记录
     */
    fun getPlayHistory(pageIndex:Int){
        BxyHttpModelUtil.getInstance().getPlayHistory(pageIndex,object : ResponseCallBack<List<CollectCategoryInfo>>(){
            override fun onSuccess(t: List<CollectCategoryInfo>) {
                // The response is copied into a new list before it is published. LiveData's value
                // setter must be called on the main thread.
                playHistoryListResult.value = t.toMutableList()
            }

            override fun onFailed(code: Int, msg: String): Boolean {
                return super.onFailed(code, msg)
            }

            // The retry sends the same page index again with this same callback, so a later
            // success still fills playHistoryListResult.
            override fun retry() {
                BxyHttpModelUtil.getInstance().getPlayHistory(pageIndex,this)
            }
        })
    }
}

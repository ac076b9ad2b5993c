/*
 * Shows the signed-in user's account and VIP status, a horizontal row of recent play history, and
 * buttons that open login, collection and settings screens. initView builds the history adapter
 * and connects it to the grid. onResume asks the model for history, and the observer registered in
 * initListener refills the adapter with each result. An event-bus subscription redraws the profile
 * area whenever user info changes. The observer writes to the adapter that initView assigns, so
 * initView has to run before any history result arrives.
 */
package com.lorrorex.study.tv.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import androidx.lifecycle.Observer

import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.ui.activity.SettingActivity
import com.lorrorex.study.tv.ui.activity.login.LoginActivity
import com.lorrorex.study.tv.ui.activity.record_list.RecordListActivity
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity
import com.lorrorex.study.tv.ui.fragment.mine.adapter.MineHistoryPresenter
import com.lorrorex.study.tv.ui.fragment.mine.model.FragmentMineModel
import com.lorrorex.study.tv.utils.FontDisplayUtil
import com.lorrorex.study.tv.utils.httpUtils.UserInfoHandleUtil
import com.lorrorex.study.tv.widgets.ScaleConstraintLayout
import com.lorrorex.study.tv.widgets.focus.MyItemBridgeAdapter
import com.sd.lib.common.base.BaseFragment
import com.sd.lib.common.bean.UserInfo
import com.sd.lib.common.bean.study.CollectCategoryInfo
import com.sd.lib.common.constant.RuntimeData
import com.sd.lib.common.event.UserInfoChangeEvent
import com.sd.lib.common.rxbus2.Subscribe
import com.sd.lib.common.rxbus2.ThreadMode
import com.sd.lib.common.util.JsonUtil

class MineFragment : BaseFragment<FragmentMineModel>() {

    /**
     * Backing list for the history row; it is lateinit and assigned only in initView, so touching
     * it earlier throws.
     */
    private lateinit var mHistoryObjectAdapter: ArrayObjectAdapter

    override fun onBindLayout(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        val info = RuntimeData.getInstance().userInfo
        freshUserInfo(info)
        //设置水平间的间距
        val gridView = requireView().findViewById<HorizontalGridView>(R.id.hgGrade)
        // Converts 10dp to pixels for the current screen density before applying it as the gap
        // between tiles.
        gridView.horizontalSpacing = FontDisplayUtil.dip2px(activity, 10f)

        mHistoryObjectAdapter = ArrayObjectAdapter(MineHistoryPresenter())

        // The subclass supplies the item listeners; the focus listener is left empty, so focus
        // only triggers the zoom highlight set up below.
        val bridgeAdapter: MyItemBridgeAdapter = object : MyItemBridgeAdapter(mHistoryObjectAdapter) {
            override fun getOnItemFocusChangedListener(): OnItemFocusChangedListener? {
                return object : OnItemFocusChangedListener {
                    override fun onItemFocusChanged(
                        itemView: View?,
                        viewHolder: Presenter.ViewHolder?,
                        item: Any?,
                        newFocus: Boolean,
                        position: Int
                    ) {
                    }
                }
            }

            override fun getOnItemViewClickedListener(): OnItemViewClickedListener? {
                return object : OnItemViewClickedListener {
                    override fun onItemClicked(itemView: View?, holder: Presenter.ViewHolder?, data: Any?) {
                        // Every item in this adapter comes from the history observer, including
                        // the synthetic "more" tile it appends.
                        val t = data as CollectCategoryInfo
                        if (t != null) {
                            Log.e(TAG, JsonUtil.toJson(t))
                            // The synthetic tile is the only item given this extraInfo value, so
                            // it opens the full record list instead of a detail page.
                            if (t.extraInfo.equals("更多历史记录")){
                                startActivity(Intent(activity, RecordListActivity::class.java))
                            }else{
                                val intent = Intent(activity, VideoDetailActivity::class.java)
                                val courseId = t.categoryId
                                // The detail screen receives the category id under the "CourseId"
                                // key.
                                intent.putExtra("CourseId", courseId)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
        // This looks up the same view as gridView above.
        val hgGrade = requireView().findViewById<HorizontalGridView>(R.id.hgGrade)
        hgGrade.adapter = bridgeAdapter
        // The third argument turns off the dimmer, so focused tiles zoom by the medium factor and
        // are not dimmed.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            bridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_MEDIUM, false
        )
    }

    override fun initData() {
    }


    /**
     * 切换不同的展示状态
     */
    fun freshUserInfo(info: UserInfo?) {
        // A null user counts as logged out: the login tile and tvDesc show, and the account and
        // VIP lines hide; the else branch swaps all four.
        if (info == null) {
            requireView().findViewById<ScaleConstraintLayout>(R.id.clLoginWrap)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDesc)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAccount)
                .visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDesc2)
                .visibility = View.GONE
        } else {
            requireView().findViewById<ScaleConstraintLayout>(R.id.clLoginWrap)
                .visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDesc)
                .visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvAccount)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAccount).text = info.account
            requireView().findViewById<TextView>(R.id.tvDesc2)
                .visibility = View.VISIBLE
            // A null or empty expiredTime shows the not-activated text; any other value is shown
            // as it is after the expiry label.
            if (info.expiredTime.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvDesc2).text = "未激活VIP"
            } else {
                requireView().findViewById<TextView>(R.id.tvDesc2).text = "VIP到期：${info.expiredTime}"
            }
        }
    }

    /**
     * 每次切换回来就需要拉取一遍历史记录
     */
    override fun onResume() {
        super.onResume()

        // 切换返回发现用户没有登陆的话，不拉取历史记录以及不展示
        if (RuntimeData.getInstance().userInfo == null) {
            requireView().findViewById<LinearLayout>(R.id.llHistoryWrap).visibility = View.GONE
        } else {
            //再次进入重新获取账号信息
            UserInfoHandleUtil.userInfoRenovate()
            mModel.getPlayHistory(1)
        }
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<ScaleConstraintLayout>(R.id.clLoginWrap).setOnClickListener {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
        requireView().findViewById<ScaleConstraintLayout>(R.id.clCollect).setOnClickListener {
            // Collect and settings both send a logged-out user to login, and
            // return@setOnClickListener stops the target screen from also opening.
            if (RuntimeData.getInstance().userInfo == null) {
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnClickListener
            }

            val intent = Intent(activity, RecordListActivity::class.java)
            // showType 1 marks this entry; the "more history" tile opens the same activity without
            // this extra.
            intent.putExtra("showType", 1)
            startActivity(intent)
        }

        requireView().findViewById<ScaleConstraintLayout>(R.id.clSetting).setOnClickListener {
            if (RuntimeData.getInstance().userInfo == null) {
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnClickListener
            }

            startActivity(Intent(activity, SettingActivity::class.java))
        }

        //设置历史数据
        mModel.playHistoryListResult.observe(this, object : Observer<List<CollectCategoryInfo?>> {
            // Each emission clears the adapter first, so the fetch repeated on every resume
            // replaces the row rather than adding to it.
            override fun onChanged(t: List<CollectCategoryInfo?>) {
                mHistoryObjectAdapter.clear()
                // An empty result hides the whole history section; any items make it visible.
                if (t.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llHistoryWrap).visibility = View.VISIBLE
                } else {
                    //不展示历史记录
                    requireView().findViewById<LinearLayout>(R.id.llHistoryWrap).visibility = View.GONE
                }
                var data = t
                // Lists of three or more are cut to the first three plus a "more" tile: 5 items
                // give 4 tiles, and exactly 3 also give 4; 2 items give 2 tiles and no "more"
                // tile.
                if (data.size >= 3) {
                    data = data.subList(0, 3)
                    val moreHis = CollectCategoryInfo()
                    moreHis.extraInfo = "更多历史记录"
                    (data as MutableList<CollectCategoryInfo?>).add(moreHis)
                    // Since the adapter was just cleared, inserting at index 0 fills it in list
                    // order.
                    mHistoryObjectAdapter.addAll(0, data)
                } else {
                    mHistoryObjectAdapter.addAll(0, data)
                }
            }
        })
    }

    /**
     * 用户信息改变的订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChange(event: UserInfoChangeEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, so freshUserInfo can change views
        // directly.
        freshUserInfo(event.userInfo)
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            val fragment = MineFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a two-pane TV screen: a left list with two fixed titles for play history and favorites,
 * and a right grid with the records of the chosen kind. The starting showType from the intent, or
 * focus landing on a left title, sends a request to the model. The model's LiveData results then
 * rebuild the right grid with the presenter and column count for that kind, and set showType to
 * match. The clear-all button reads showType to pick which clear call to make, and the clear
 * observers swap the grid for the empty hint.
 */
package com.lorrorex.study.tv.ui.activity.record_list

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.ui.activity.record_list.adapter.RecordListLeftTypePresenter
import com.lorrorex.study.tv.ui.activity.record_list.adapter.RecordListRightContentPresenter
import com.lorrorex.study.tv.ui.activity.record_list.adapter.RecordListRightCollectPresenter
import com.lorrorex.study.tv.ui.activity.record_list.model.ActivityRecordListModel
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity
import com.lorrorex.study.tv.utils.FontDisplayUtil
import com.lorrorex.study.tv.widgets.focus.MyItemBridgeAdapter
import com.sd.lib.common.base.BaseActivity
import com.sd.lib.common.bean.study.CollectCategoryInfo
import kotlinx.android.synthetic.main.activity_record_list.*

class RecordListActivity : BaseActivity<ActivityRecordListModel>() {

    // Serves both as the mode and as an index into the left list, since initView passes it to
    // setSelectedPosition; values outside 0 and 1 have no matching title.
    var showType = 0 //0:观看记录    1:收藏记录
    // Reset to 1 on every left focus gain and never increased here, so each request asks for page
    // 1.
    var pageIndex = 1
    // Backs the left list with the two title strings only.
    private lateinit var mLeftListAdapter: ArrayObjectAdapter
    // Replaced by a new adapter on every list result; being lateinit, it is touched only after a
    // result or behind an isInitialized check.
    private lateinit var mRightListAdapter: ArrayObjectAdapter
    // TextView of the left title drawn white, kept so it can be dimmed when another title takes
    // focus; null until the first focus or selection.
    private var mOldLeftTitle: TextView? = null
    override fun onBindLayout(): Int {
        return R.layout.activity_record_list
    }

    override fun initView() {
        // Falls back to 0, play history, when the extra is absent.
        showType = intent.getIntExtra("showType", 0)

        //左边标题列表
        rvLeftList.itemAnimator = null
        // Zero spacing keeps the titles flush against each other.
        rvLeftList.setHorizontalSpacing(
            FontDisplayUtil.dip2px(this, 0f)
        )
        mLeftListAdapter = ArrayObjectAdapter(RecordListLeftTypePresenter())
        // Left clicks do nothing; switching lists happens on focus instead.
        val mLeftTypeAdapter:ItemBridgeAdapter=object:MyItemBridgeAdapter(mLeftListAdapter){
            override fun getOnItemViewClickedListener(): OnItemViewClickedListener {
                return object : OnItemViewClickedListener {
                    override fun onItemClicked(itemView: View?, holder: Presenter.ViewHolder?,item: Any?) {

                    }

                }
            }

            override fun getOnItemFocusChangedListener(): OnItemFocusChangedListener {
                return object :OnItemFocusChangedListener{
                    override fun onItemFocusChanged(
                        itemView: View?,
                        holder: Presenter.ViewHolder?,
                        item: Any?,
                        hasFocus: Boolean,
                        position: Int
                    ) {
                        // Only gaining focus acts, because the newly focused title dims the old
                        // one. Example: moving from "历史记录" to "我的收藏" dims the first, whitens the
                        // second and requests favorites page 1.
                        if(hasFocus){
                            mOldLeftTitle?.setTextColor(Color.parseColor("#b4b6c9"))
                            // The cast assumes the presenter's item view is itself the TextView.
                            mOldLeftTitle = itemView as TextView
                            mOldLeftTitle?.setTextColor(Color.parseColor("#FFFFFF"))
                            pageIndex = 1
                            // item is the string stored in mLeftListAdapter, so the title text
                            // decides the request; any title other than "历史记录" goes to favorites.
                            if(item.toString()=="历史记录"){
                                mModel.getPlayHistory(pageIndex)
                            }else{
                                mModel.getCollectCategory(pageIndex)
                            }
                        }
                    }

                }
            }

        }
        rvLeftList.adapter =mLeftTypeAdapter
        // Zooms the focused title by the medium factor; false turns off dimming of the other
        // items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            mLeftTypeAdapter,
            FocusHighlight.ZOOM_FACTOR_MEDIUM,
            false
        )
        mLeftListAdapter.clear()
        mLeftListAdapter.addAll(0, mutableListOf("历史记录","我的收藏"))
        // Puts the selection on the title matching showType, which also fires the selection
        // listener that colors it.
        rvLeftList.setSelectedPosition(showType)

        rvRightList.itemAnimator = null
        // Puts 10dp gaps between grid cells in both directions.
        rvRightList.setHorizontalSpacing(FontDisplayUtil.dip2px(this, 10f))
        rvRightList.setVerticalSpacing(FontDisplayUtil.dip2px(this,10f))
    }

    override fun initData() {
        // initData makes the first request for showType; the focus listener can also make one, and
        // both land in the same observers.
        super.initData()
        //加载右边的详情列表数据
        if(showType==0){
            mModel.getPlayHistory(pageIndex)
        }else{
            mModel.getCollectCategory(pageIndex)
        }
    }

    override fun initListener() {
        super.initListener()
        // Picks the clear call from showType, which the latest list result set, not from the
        // focused title.
        tvClearAll.setOnClickListener{
            //清空记录
            if(showType==0){
                mModel.clearPlayHistory()
            }else{
                mModel.clearCollect()
            }
        }

        rvLeftList.addOnChildViewHolderSelectedListener(object: OnChildViewHolderSelectedListener(){
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // With only one attached child, its title is found by id and made white, with
                // nothing to dim.
                if(rvLeftList.childCount == 1){
                    val mItemView = rvLeftList.getChildAt(0)
                    if (mItemView != null){
                        mOldLeftTitle = mItemView.findViewById<TextView>(R.id.tvTypeName)
                        mOldLeftTitle?.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }else if(child!=null){
                    val itemTitle = child.itemView.findViewById<TextView>(R.id.tvTypeName)
                    // Reselecting the highlighted title just keeps it white; otherwise the
                    // previous one is dimmed first. This branch never reassigns mOldLeftTitle; the
                    // focus listener does that.
                    if(mOldLeftTitle==itemTitle){
                        itemTitle?.setTextColor(resources.getColor(R.color.colorWhite))
                    }else{
                        mOldLeftTitle?.setTextColor(Color.parseColor("#b4b6c9"))
                        itemTitle.setTextColor(resources.getColor(R.color.colorWhite))
                    }
                }

            }
        })

        //加载回来的记录详情
        mModel.playHistoryResult.observe(
            this,
            Observer { t ->
                showType = 0
                // History cards use four columns; favorites use two.
                rvRightList.setNumColumns(4)
                // A fresh adapter and bridge for each result means earlier grid contents are
                // dropped, not merged with the new page.
                mRightListAdapter =
                    ArrayObjectAdapter(RecordListRightContentPresenter())
                val mItemAdapter:ItemBridgeAdapter=object :MyItemBridgeAdapter(mRightListAdapter){
                    override fun getOnItemViewClickedListener(): OnItemViewClickedListener {
                        return object : OnItemViewClickedListener {
                            override fun onItemClicked(itemView: View?, holder: Presenter.ViewHolder?,item: Any?) {
                                val record = item as CollectCategoryInfo
                                if (record != null) {
                                    //跳转到视频详情
                                    val intent = Intent(this@RecordListActivity, VideoDetailActivity::class.java)
                                    // The record's categoryId is sent to the detail screen under
                                    // the "CourseId" key.
                                    intent.putExtra("CourseId",record.categoryId)//这是课程类型的id
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
                rvRightList.adapter = mItemAdapter

                mRightListAdapter.clear()
                // The result is inserted at position 0 of the just-emptied adapter, so the grid
                // holds exactly this result.
                mRightListAdapter.addAll(0, t)
                // An empty result hides the grid and shows the history empty hint instead.
                if(mRightListAdapter.size()>0){
                    rvRightList.visibility = View.VISIBLE
                    llEmpty.visibility = View.GONE
                }else{
                    rvRightList.visibility = View.GONE
                    llEmpty.visibility = View.VISIBLE
                    tvEmptyHint.text="暂无播放记录哦"
                }
            }
        )

        //收藏记录
        mModel.collectListResult.observe(
            this,
            Observer { t ->
                showType = 1
                // Favorites use two columns, against four for history.
                rvRightList.setNumColumns(2)
                mRightListAdapter =
                    ArrayObjectAdapter(RecordListRightCollectPresenter())
                val mItemAdapter:ItemBridgeAdapter=object :MyItemBridgeAdapter(mRightListAdapter){
                    override fun getOnItemViewClickedListener(): OnItemViewClickedListener {
                        return object : OnItemViewClickedListener {
                            override fun onItemClicked(
                                itemView: View?,
                                holder: Presenter.ViewHolder?,
                                item: Any?
                            ) {
                                val record = item as CollectCategoryInfo
                                if (record != null) {
                                    //跳转到视频详情
                                    val intent = Intent(this@RecordListActivity, VideoDetailActivity::class.java)
                                    intent.putExtra("CourseId",record.categoryId)//这是课程类型的id
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
                // Like the history path, the favorites adapter is swapped in before items are
                // added.
                rvRightList.adapter = mItemAdapter

                mRightListAdapter.clear()
                mRightListAdapter.addAll(0, t)
                if(mRightListAdapter.size()>0){
                    rvRightList.visibility = View.VISIBLE
                    llEmpty.visibility = View.GONE
                }else{
                    rvRightList.visibility = View.GONE
                    llEmpty.visibility = View.VISIBLE
                    tvEmptyHint.text = "暂无收藏记录哦"
                }
            }
        )

        // Only a true result changes the view; false leaves the grid as it was.
        mModel.clearHistoryResult.observe(
            this,
            androidx.lifecycle.Observer {
                if(it){
                    // mRightListAdapter is lateinit and only assigned in the list observers, so
                    // there is nothing to empty when no list result has arrived.
                    if (::mRightListAdapter.isInitialized) mRightListAdapter.clear()
                    rvRightList.visibility = View.GONE
                    llEmpty.visibility = View.VISIBLE
                    tvEmptyHint.text = "暂无观看记录哦"
                }
            }
        )

        // Mirrors the history clear, but with the favorites empty hint.
        mModel.clearCollectResult.observe(
            this,
            androidx.lifecycle.Observer {
                if(it){
                    if (::mRightListAdapter.isInitialized) mRightListAdapter.clear()
                    rvRightList.visibility = View.GONE
                    llEmpty.visibility = View.VISIBLE
                    tvEmptyHint.text = "暂无收藏记录哦"
                }
            }
        )
    }

}

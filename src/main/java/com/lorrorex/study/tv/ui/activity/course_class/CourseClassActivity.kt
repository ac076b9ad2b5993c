/*
 * Lets a user narrow a course catalogue on a TV screen through three horizontal rows (grade,
 * subject and edition), then browse the matching courses in a six-column grid that loads in pages.
 * A grade click asks the model for subjects, a subject click asks for editions, and an edition
 * click asks for the first page of courses. Each result arrives through a LiveData observer that
 * refills the matching ArrayObjectAdapter. For each row, a choose index (last clicked), a focus
 * index (last selected) and the chosen item's TextView are shared by the click handlers, the
 * selection listeners and onGlobalFocusChanged, which together recolour titles so the chosen item
 * stays marked while focus moves. Paging state (pageIndex, isHaveMore, isLoadingMore) is shared by
 * onLoadMore and the course observer.
 */
package com.lorrorex.study.tv.ui.activity.course_class

import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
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
import com.lorrorex.study.tv.ui.activity.course_class.adapter.CourseClassTitlePresenter
import com.lorrorex.study.tv.ui.activity.course_class.adapter.CourseClassTextTitlePresenter
import com.lorrorex.study.tv.ui.activity.course_class.adapter.CourseCataloguePresenter
import com.lorrorex.study.tv.ui.activity.course_class.model.ActivityCourseClassModel
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity
import com.lorrorex.study.tv.utils.FontDisplayUtil
import com.lorrorex.study.tv.widgets.focus.MyItemBridgeAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.sd.lib.common.base.BaseActivity
import com.sd.lib.common.bean.study.ChildCategory
import com.sd.lib.common.util.JsonUtil
import kotlinx.android.synthetic.main.activity_course_class.*

import java.util.ArrayList

/**
 * Implements OnLoadMoreListener so the refresh footer and the grid's selection listener share one
 * paging entry point. Implements OnGlobalFocusChangeListener so title colours follow focus across
 * all three filter rows.
 */
class CourseClassActivity : BaseActivity<ActivityCourseClassModel>(), OnLoadMoreListener,
    ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Items for the grade row; only the gradeListResult observer fills it, and it replaces the
     * whole contents each time.
     */
    private lateinit var mGradeObjectAdapter: ArrayObjectAdapter
    private lateinit var mSubjectObjectAdapter: ArrayObjectAdapter
    private lateinit var mEditionObjectAdapter: ArrayObjectAdapter
    /**
     * Course grid items; the course observer appends each page at the end and clears the grid only
     * when pageIndex is 1.
     */
    lateinit var mAdapter: ArrayObjectAdapter

    /**
     * Grade id passed in the "GradeId" extra; it is 0 when the extra is absent, and the grade
     * observer then matches no grade unless one has id 0.
     */
    private var selectorGradeId: Long = 0
    /**
     * Position of the last clicked grade; compared with mGradeFocusIndex to decide whether a newly
     * selected item is the chosen one.
     */
    private var mGradeChooseIndex: Int = 0
    var mSubjectChooseIndex: Int = 0
    var mEditionChooseIndex: Int = 0

    /**
     * Position most recently reported by the grade row's selection listener. A click copies it
     * into mGradeChooseIndex, so a selection event must come before the click for the chosen index
     * to be right.
     */
    private var mGradeFocusIndex: Int = 0
    var mSubjectFocusIndex: Int = 0
    var mEditionFocusIndex: Int = 0

    /**
     * Title view of the chosen grade; keeping the view rather than a position lets
     * onGlobalFocusChanged compare it by identity with the focused view.
     */
    private var mGradeOldTitle: TextView? = null
    var mSubjectOldTitle: TextView? = null
    var mEditionOldTitle: TextView? = null

    override fun onBindLayout(): Int {
        return R.layout.activity_course_class
    }

    override fun initView() {
        // Pull-to-refresh is off and only load-more is used. Load-more stays on even when the
        // first page does not fill the screen, so short lists can still page.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        selectorGradeId = intent.getLongExtra("GradeId", 0)
        // Registered on the decor view's tree, so onGlobalFocusChanged runs for every focus move
        // in the window, not only moves within the filter rows.
        this.window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this)

        hgGrade.setHorizontalSpacing(FontDisplayUtil.dip2px(this, 5f))
        mGradeObjectAdapter = ArrayObjectAdapter(CourseClassTitlePresenter(
            object : CourseClassTitlePresenter.OnChildItemClickListener<Any> {
                override fun onChildItemClick(v: View, item: Any?) {
                    // Pins the clicked position as chosen; the selection listener must already
                    // have stored it in mGradeFocusIndex.
                    mGradeChooseIndex = mGradeFocusIndex
                    // The !! throws if the clicked category has no id, and the cast requires the
                    // item to be a ChildCategory.
                    mModel.nowParentId = (item as ChildCategory).id!!
                    // A new grade resets the subject and version filters to the fixed default
                    // string before the subject list is requested.
                    mModel.nowSubject = "全部"
                    mModel.nowVersion = "全部"

                    //清空list，让显示loading
                    pageIndex = 1
                    mAdapter.clear()
                    showLoading()
                    //开始请求
                    mModel.getSubjectList()

                    // The previously chosen grade title goes back to colorWhite before the clicked
                    // one becomes the chosen title.
                    if (mGradeOldTitle != null) mGradeOldTitle!!
                        .setTextColor(resources.getColor(R.color.colorWhite))
                    mGradeOldTitle = v.findViewById(R.id.tv_main_title)
                }
            }
        ))
        hgGrade.adapter = ItemBridgeAdapter(mGradeObjectAdapter).apply {
            // false turns off dimming of unfocused items.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(this, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        }

        hgSubject.setHorizontalSpacing(FontDisplayUtil.dip2px(this, 5f))
        mSubjectObjectAdapter = ArrayObjectAdapter(CourseClassTextTitlePresenter())
        // Clicks are handled by overriding getOnItemViewClickedListener on MyItemBridgeAdapter,
        // whereas the grade row takes its listener through the presenter.
        hgSubject.adapter = object : MyItemBridgeAdapter(mSubjectObjectAdapter) {
            override fun getOnItemViewClickedListener(): OnItemViewClickedListener {
                return object :
                    OnItemViewClickedListener {
                    override fun onItemClicked(
                        v: View?,
                        holder: Presenter.ViewHolder,
                        item: Any
                    ) {
                        // A subject click resets only the version filter and asks for editions;
                        // the grade filter in nowParentId is kept.
                        mSubjectChooseIndex = mSubjectFocusIndex
                        mModel.nowSubject = item.toString()
                        mModel.nowVersion = "全部"

                        pageIndex = 1
                        mAdapter.clear()
                        showLoading()
                        mModel.getEditionList()
                        if (mSubjectOldTitle != null) mSubjectOldTitle!!
                            .setTextColor(resources.getColor(R.color.colorWhite))
                        // v is force-unwrapped, so this handler needs a non-null clicked view.
                        mSubjectOldTitle = v!!.findViewById(R.id.tv_main_title)
                    }
                }
            }
        }.apply {
            FocusHighlightHelper.setupBrowseItemFocusHighlight(this, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        }

        hgEdition.setHorizontalSpacing(FontDisplayUtil.dip2px(this, 5f))
        mEditionObjectAdapter = ArrayObjectAdapter(CourseClassTextTitlePresenter())
        hgEdition.adapter = object : MyItemBridgeAdapter(mEditionObjectAdapter) {
            override fun getOnItemViewClickedListener(): OnItemViewClickedListener {
                return object :
                    OnItemViewClickedListener {
                    override fun onItemClicked(
                        v: View?,
                        holder: Presenter.ViewHolder,
                        item: Any
                    ) {
                        // An edition click leaves mAdapter filled. Because pageIndex is set to 1
                        // here, the course observer clears the grid when the page-1 result
                        // arrives.
                        mEditionChooseIndex = mEditionFocusIndex
                        mModel.nowVersion = item.toString()

                        pageIndex = 1
                        showLoading()
                        // Requests page 1 directly; later pages are requested through onLoadMore.
                        mModel.getChildCategoryByName(pageIndex)
                        if (mEditionOldTitle != null) mEditionOldTitle!!
                            .setTextColor(resources.getColor(R.color.colorWhite))
                        mEditionOldTitle = v!!.findViewById(R.id.tv_main_title)
                    }
                }
            }
        }.apply {
            FocusHighlightHelper.setupBrowseItemFocusHighlight(this, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        }

        // Six columns matches the offset of 6 in the grid's selection listener, so selecting any
        // item in the last row asks for another page.
        rvList.setNumColumns(6)
        // With no item animator, appended pages and cleared lists change without animation.
        rvList.itemAnimator = null
        rvList.setHorizontalSpacing(FontDisplayUtil.dip2px(this, 10f))
        rvList.setVerticalSpacing(FontDisplayUtil.dip2px(this, 14f))
        mAdapter = ArrayObjectAdapter(CourseCataloguePresenter())
        rvList.adapter = object : MyItemBridgeAdapter(mAdapter) {
            override fun getOnItemViewClickedListener(): OnItemViewClickedListener {
                return object :
                    OnItemViewClickedListener {
                    override fun onItemClicked(
                        v: View?,
                        holder: Presenter.ViewHolder?,
                        item: Any?
                    ) {
                        // The chosen course is serialized to JSON and passed to
                        // VideoDetailActivity under the "categoryInfo" extra; the cast requires
                        // every grid item to be a ChildCategory.
                        startActivity(
                            Intent(
                                this@CourseClassActivity,
                                VideoDetailActivity::class.java
                            ).putExtra(
                                "categoryInfo",
                                JsonUtil.toJson(item as ChildCategory)
                            )
                        )
                    }
                }
            }
        }.apply {
            FocusHighlightHelper.setupBrowseItemFocusHighlight(this, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        }
    }

    override fun initData() {
        super.initData()
        // Starts the request chain: only the grade list is requested here, with a one-element list
        // serialized to JSON. Subjects follow from a grade match or a grade click.
        mModel.getGradeList(JsonUtil.toJson(mutableListOf(88)))
    }

    override fun initListener() {
        super.initListener()
        // Replaces the grade row. For each grade whose id equals selectorGradeId, it marks that
        // grade chosen, scrolls to it and requests its subjects. With no match nothing more is
        // requested, and each duplicate match sends its own request.
        mModel.gradeListResult.observe(this, Observer<List<ChildCategory>> {
            hideLoading()
            mGradeObjectAdapter.clear()
            mGradeObjectAdapter.addAll(0, it)
            it.forEachIndexed { index, bean ->
                if (selectorGradeId == bean.id) {
                    mGradeChooseIndex = index
                    hgGrade.smoothScrollToPosition(index)
                    mModel.nowParentId = bean.id!!
                    mModel.getSubjectList()
                }
            }
        })

        // A new subject list resets the row: chosen index 0, no chosen title, and focus index -1
        // so no stale position counts as focused until the row reports a selection.
        mModel.subjectListResult.observe(this, Observer<List<String>> {
            hideLoading()
            mSubjectChooseIndex = 0
            mSubjectFocusIndex = -1
            mSubjectOldTitle = null
            mSubjectObjectAdapter.clear()
            mSubjectObjectAdapter.addAll(0, it)
        })

        // The edition row gets the same reset whenever editions arrive.
        mModel.editionListResult.observe(this, Observer<List<String>> {
            hideLoading()
            mEditionChooseIndex = 0
            mEditionFocusIndex = -1
            mEditionOldTitle = null
            mEditionObjectAdapter.clear()
            mEditionObjectAdapter.addAll(0, it)
        })

        // Keeps grade colours in step with selection. If the selected item is not the chosen one,
        // the chosen title gets colorBlue and the selected title gets colorWhite. If it is the
        // chosen one, that title becomes mGradeOldTitle and is set to colorWhite.
        hgGrade.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // With a single child, that only item is taken as the chosen title, since no click
                // may have set one.
                if (hgGrade.childCount == 1) {
                    if (hgGrade.getChildAt(0) != null) mGradeOldTitle =
                        hgGrade.getChildAt(0)!!.findViewById(R.id.tv_main_title)
                }
                // Negative positions (no selection) leave the stored focus index unchanged.
                if (position >= 0) {
                    mGradeFocusIndex = position
                }
                if (child != null) {
                    val textView: TextView = child.itemView.findViewById(R.id.tv_main_title)
                    if (mGradeChooseIndex != mGradeFocusIndex) {
                        if (mGradeOldTitle != null) mGradeOldTitle!!
                            .setTextColor(resources.getColor(R.color.colorBlue))
                        textView.setTextColor(resources.getColor(R.color.colorWhite))
                    } else {
                        mGradeOldTitle = textView
                        if (mGradeOldTitle != null) mGradeOldTitle!!
                            .setTextColor(resources.getColor(R.color.colorWhite))
                    }
                }
            }
        })

        // Colours titles the same way as the grade row, with two differences. A single-child row
        // marks its only title colorBlue and forces focus index 0. Selecting the chosen item does
        // not replace mSubjectOldTitle.
        hgSubject.addOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                if (hgSubject.childCount == 1) {
                    if (hgSubject.getChildAt(0) != null) {
                        mSubjectOldTitle = hgSubject.getChildAt(0)!!
                            .findViewById(R.id.tv_main_title)
                        if (mSubjectOldTitle != null) mSubjectOldTitle!!
                            .setTextColor(resources.getColor(R.color.colorBlue))
                    }
                    mSubjectFocusIndex = 0
                } else {
                    if (position >= 0) {
                        mSubjectFocusIndex = position
                    }
                    if (child != null) {
                        val textView: TextView = child.itemView.findViewById(R.id.tv_main_title)
                        if (mSubjectChooseIndex != mSubjectFocusIndex) {
                            if (mSubjectOldTitle != null) mSubjectOldTitle!!
                                .setTextColor(resources.getColor(R.color.colorBlue))
                            textView.setTextColor(resources.getColor(R.color.colorWhite))
                        } else {
                            textView.setTextColor(resources.getColor(R.color.colorWhite))
                        }
                    }
                }
            }
        })

        // Mirrors the subject row's listener for editions, including the single-child case.
        hgEdition.addOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                if (hgEdition.childCount == 1) {
                    if (hgEdition.getChildAt(0) != null) {
                        mEditionOldTitle = hgEdition.getChildAt(0)!!
                            .findViewById(R.id.tv_main_title)
                        if (mEditionOldTitle != null) mEditionOldTitle!!
                            .setTextColor(resources.getColor(R.color.colorBlue))
                    }
                    mEditionFocusIndex = 0
                } else {
                    if (position >= 0) {
                        mEditionFocusIndex = position
                    }
                    if (child != null) {
                        val textView: TextView = child.itemView.findViewById(R.id.tv_main_title)
                        if (mEditionChooseIndex != mEditionFocusIndex) {
                            if (mEditionOldTitle != null) mEditionOldTitle!!
                                .setTextColor(resources.getColor(R.color.colorBlue))
                            textView.setTextColor(resources.getColor(R.color.colorWhite))
                        } else {
                            textView.setTextColor(resources.getColor(R.color.colorWhite))
                        }
                    }
                }
            }
        })

        // Paging is also driven by focus, so onLoadMore is called from here as well as from the
        // layout footer.
        rvList.addOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // Load the next page once focus reaches the last row
                if (position >= mAdapter.size() - 6) {
                    // Example: with 18 items, selecting any of positions 12 to 17 calls
                    // onLoadMore. With an empty adapter, every non-negative position qualifies.
                    onLoadMore(mRefreshLayout)
                }
            }
        })

        // Handles each course page. Page 1 clears the grid and turns load-more back on, and any
        // page with fewer than 18 items ends paging. Example: 18 items on page 1 keep isHaveMore
        // true; 7 items on page 2 set it false, and the grid keeps both pages, 25 items in all.
        mModel.courseListResult.observe(this, Observer<List<ChildCategory>> {
            hideLoading()
            // Clearing this flag is what lets onLoadMore run again; a request that never produces
            // a result keeps paging blocked.
            isLoadingMore = false
            mRefreshLayout.closeHeaderOrFooter()
            if (pageIndex == 1) {
                isHaveMore = true
                mAdapter.clear()
                mRefreshLayout.setEnableLoadMore(true)
            }
            if (it.size < 18) {
                isHaveMore = false
                mRefreshLayout.setEnableLoadMore(false)
            }
            // Appending at size() keeps earlier pages in place.
            mAdapter.addAll(mAdapter.size(), it)
        })
    }

    private val mData: MutableList<ChildCategory> = ArrayList()
    /**
     * Number of the last requested course page. Click handlers set it to 1, and onLoadMore
     * increments it before each request.
     */
    var pageIndex = 1
    /**
     * Becomes false once a page returns fewer than 18 items, and becomes true again only when a
     * page-1 result arrives.
     */
    private var isHaveMore = true
    // Set while a next page is on its way, so further focus moves in the last row ask for no
    // other page until it arrives.
    private var isLoadingMore = false
    /**
     * Called by both the footer and the grid's selection listener. The two flags block requests
     * past the last page and overlapping requests. Example: with pageIndex 1 and isHaveMore true,
     * pageIndex becomes 2 and page 2 is requested.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (isHaveMore && !isLoadingMore) {
            isLoadingMore = true
            showLoading()
            pageIndex++
            mModel.getChildCategoryByName(pageIndex)
        }
    }

    /**
     * When focus leaves a row's chosen title, the title turns colorBlue to mark the choice; when
     * focus returns, it turns colorWhite. Both views must be non-null, so focus entering or
     * leaving the window changes nothing.
     */
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus != null && oldFocus != null) {
            if (oldFocus === mGradeOldTitle) {
                if (mGradeOldTitle != null) mGradeOldTitle!!
                    .setTextColor(resources.getColor(R.color.colorBlue))
            }
            if (newFocus === mGradeOldTitle) {
                if (mGradeOldTitle != null) mGradeOldTitle!!
                    .setTextColor(resources.getColor(R.color.colorWhite))
            }

            if (oldFocus === mSubjectOldTitle) {
                if (mSubjectOldTitle != null) mSubjectOldTitle!!
                    .setTextColor(resources.getColor(R.color.colorBlue))
            }
            if (newFocus === mSubjectOldTitle) {
                if (mSubjectOldTitle != null) mSubjectOldTitle!!
                    .setTextColor(resources.getColor(R.color.colorWhite))
            }

            if (oldFocus === mEditionOldTitle) {
                if (mEditionOldTitle != null) mEditionOldTitle!!
                    .setTextColor(resources.getColor(R.color.colorBlue))
            }
            if (newFocus === mEditionOldTitle) {
                if (mEditionOldTitle != null) mEditionOldTitle!!
                    .setTextColor(resources.getColor(R.color.colorWhite))
            }
        }
    }

}

/*
 * Shows one course's details on a TV screen, splits its episodes into groups and plays the chosen
 * episode in an embedded player that can grow to full screen. The model's course list is split
 * into groups of eight. A horizontal group row, a four-column episode grid for the selected group
 * and a full-screen strip of all episodes are all driven by one shared current episode id,
 * mContentId, and the selected group name. Choosing an episode anywhere, or an episode finishing,
 * sets that id and asks the model for a play URL, and the URL observer then starts playback. The
 * back press and key events check the full-screen state first, so the strip and full screen close
 * before the screen itself does.
 */
package com.lorrorex.study.tv.ui.activity.video_detail

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.reflect.TypeToken
import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.dialog.ActivateDialog
import com.lorrorex.study.tv.player.SuperRedVideoPlayer
import com.lorrorex.study.tv.ui.activity.login.LoginActivity
import com.lorrorex.study.tv.ui.activity.video_detail.adapter.EpisodeContentAdapter
import com.lorrorex.study.tv.ui.activity.video_detail.adapter.EpisodeGroupAdapter
import com.lorrorex.study.tv.ui.activity.video_detail.model.ActivityVideoDetailModel
import com.lorrorex.study.tv.utils.FontDisplayUtil
import com.lorrorex.study.tv.utils.NumericUtil
import com.lorrorex.study.tv.widgets.ScaleConstraintLayout
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import com.sd.lib.common.base.BaseActivity
import com.sd.lib.common.bean.study.ChildCategory
import com.sd.lib.common.bean.study.CourseInfo
import com.sd.lib.common.bean.study.EpisodeBean
import com.sd.lib.common.constant.RuntimeData
import com.sd.lib.common.util.JsonUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import kotlinx.android.synthetic.main.activity_video_detail.*
import me.jessyan.autosize.utils.AutoSizeUtils

class VideoDetailActivity : BaseActivity<ActivityVideoDetailModel>() {

    private var orientationUtils: OrientationUtils? = null

    /**
     * Kept in step with the player's size by toggleFullScreen; onBackPressed and dispatchKeyEvent
     * read it to decide whether keys are handled as full-screen input.
     */
    private var isFullScreen = false
    private lateinit var mEpisodeGroupAdapter: EpisodeGroupAdapter
    private lateinit var mEpisodeContentAdapter: EpisodeContentAdapter
    private lateinit var mFullAnalectaAdapter: EpisodeContentAdapter
    /**
     * Episode groups of up to eight, built in the course list observer; each group's name is a
     * range such as 1-8, and each group holds its slice of episodes.
     */
    private var playCatalogueData: MutableList<EpisodeBean> = mutableListOf()
    /**
     * Name of the group that holds the current episode; it is pushed into the group adapter so
     * that group stays marked while the row has no focus.
     */
    private var mGroupSelectedContent: String = ""
    /**
     * Id of the episode that is playing or being loaded, 0 until the course list arrives; every
     * adapter highlight and the next-episode search start from this value.
     */
    private var mContentId: Long = 0
    /**
     * Episodes of the group currently shown in the four-column grid; grid positions index into
     * this list.
     */
    private var playPeriodData: MutableList<CourseInfo> = mutableListOf()
    /**
     * Every episode of the course in order, backing the full-screen strip.
     */
    private var mAllContentData: MutableList<CourseInfo> = mutableListOf()
    var detailInfo: ChildCategory? = null
    /**
     * Set from the CourseId extra or from the parsed category; initData and the collect actions
     * use it, and 0 means neither source gave an id.
     */
    var detailId: Long = 0

    override fun onBindLayout() = R.layout.activity_video_detail

    override fun initView() {
        // There are two entry paths. A positive CourseId extra makes the model fetch the details,
        // which arrive through categoryInfoResult; otherwise the details come as JSON in
        // categoryInfo and fill the header at once. initData requests the course list only if one
        // of these paths left detailId above 0.
        detailId = intent.getLongExtra("CourseId", 0)
        if (detailId > 0) {
            mModel.getCategoryDetail(detailId)
        } else {
            val detailString = intent.getStringExtra("categoryInfo").toString()
            if (detailString.isNotEmpty()) {
                detailInfo = JsonUtil.fromJson(
                    detailString,
                    object : TypeToken<ChildCategory>() {}.type
                )
                detailInfo?.apply {
                    detailId = this.id
                    setInfo(this)
                }
            }
        }

        initPlayer()

        //分组/目录
        mEpisodeGroupAdapter = EpisodeGroupAdapter()
        rvGroup.layoutManager = V7LinearLayoutManager(
            this@VideoDetailActivity, V7LinearLayoutManager.HORIZONTAL, false
        )
        rvGroup.setSpacingWithMargins(0, AutoSizeUtils.dp2px(this@VideoDetailActivity, 10f))
        rvGroup.adapter = mEpisodeGroupAdapter
        rvGroup.setOnItemListener(object : TvRecyclerView.OnItemListener {
            override fun onItemPreSelected(
                parent: TvRecyclerView?,
                itemView: View?,
                position: Int
            ) {

            }

            override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                // Only the focused group label's text colour is changed here.
                if (itemView != null) {
                    itemView.findViewById<TextView>(R.id.tv_episode_group)
                        ?.setTextColor(resources.getColor(R.color.colorWhite))
                }
            }

            override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                // Clicking a group swaps the grid to that group's episodes. If the current episode
                // is in this group but isn't its first, the grid scrolls to it; for example, a
                // current id found at index 5 of the group scrolls position 5 into view.
                val data = playCatalogueData[position]
                playPeriodData = data.groupDetail
                mEpisodeContentAdapter.setNewData(playPeriodData)

                if (mContentId != playPeriodData[0].id) {
                    playPeriodData.forEachIndexed { index, courseInfo ->
                        if (mContentId == courseInfo.id) {
                            rvContent.smoothScrollToPosition(index)
                        }
                    }
                }
            }
        })

        // When focus leaves the row, the adapter is given the current group name and redrawn, so
        // that group shows as selected rather than the last focused one.
        rvGroup.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                mEpisodeGroupAdapter.mGroupSelectedContent = mGroupSelectedContent
                mEpisodeGroupAdapter.notifyDataSetChanged()
            }
        }

        //分类
        mEpisodeContentAdapter = EpisodeContentAdapter()
        // Four columns, so a full group of eight fills two rows.
        rvContent.layoutManager = V7GridLayoutManager(this@VideoDetailActivity, 4)
        rvContent.mHorizontalSpacingWithMargins = AutoSizeUtils.dp2px(
            this@VideoDetailActivity,
            10f
        )
        rvContent.mVerticalSpacingWithMargins = AutoSizeUtils.dp2px(
            this@VideoDetailActivity,
            10f
        )
        rvContent.adapter = mEpisodeContentAdapter
        rvContent.setOnItemListener(object : TvRecyclerView.OnItemListener {
            override fun onItemPreSelected(
                parent: TvRecyclerView?,
                itemView: View?,
                position: Int
            ) {

            }

            @SuppressLint("NotifyDataSetChanged", "UseCompatLoadingForDrawables")
            override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                itemView?.findViewById<ConstraintLayout>(R.id.clContentWrap)
                    ?.background =
                    this@VideoDetailActivity.getDrawable(R.drawable.selector_focus_bg_corner3_with_default_bg)
                if (itemView != null) {
                    itemView.findViewById<TextView>(R.id.tv_episode_content)
                        ?.setTextColor(resources.getColor(R.color.colorWhite))
                }
            }

            // A click first restores the default background and white text on every child of the
            // grid. getChildAt returns null for an index with no attached child, and such indices
            // are skipped.
            @SuppressLint("NotifyDataSetChanged", "UseCompatLoadingForDrawables")
            override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                //重置样式
                playPeriodData.forEachIndexed { index, bean ->
                    val childView = rvContent.getChildAt(index)
                    if (childView != null) {
                        childView.findViewById<ConstraintLayout>(R.id.clContentWrap)
                            ?.background =
                            this@VideoDetailActivity.getDrawable(R.drawable.selector_focus_bg_corner3_with_default_bg)
                    }
                    if (childView != null) {
                        childView.findViewById<TextView>(R.id.tv_episode_content)
                            ?.setTextColor(resources.getColor(R.color.colorWhite))
                    }
                }
                val playBean = playPeriodData[position]
                // An episode with isFree 0 needs a signed-in user. Without one, the login screen
                // opens and the current episode stays unchanged.
                if (playBean.isFree == 0) {
                    if (RuntimeData.getInstance().userInfo == null) {
                        startActivity(Intent(this@VideoDetailActivity, LoginActivity::class.java))
                        return
                    }
                }

                // The new id drives all the steps after it: the URL request, the group marker set
                // by resetCatalogue, and the highlight in the full-screen strip.
                mContentId = playBean.id
                // Every episode switch resets isOriginalUrl to 0 before asking for the new URL.
                mModel.isOriginalUrl = 0
                topTitle.text = playBean.name
                mModel.getCoursePlayUrl(mContentId)
                resetCatalogue()
                mFullAnalectaAdapter.mContentId = playBean.id
                mFullAnalectaAdapter.notifyDataSetChanged()
            }
        })

        // Same idea as the group row: when the grid loses focus, it is redrawn with the current
        // episode marked.
        rvContent.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                mEpisodeContentAdapter.mContentId = mContentId
                mEpisodeContentAdapter.notifyDataSetChanged()
            }
        }

        //全集
        mFullAnalectaAdapter = EpisodeContentAdapter()
        // The full-screen strip is a single horizontal row of all episodes, seen only while
        // llFullAnalecta is visible.
        gvFullAnalecta.layoutManager = V7LinearLayoutManager(
            this@VideoDetailActivity, V7LinearLayoutManager.HORIZONTAL, false
        )
        gvFullAnalecta.mHorizontalSpacingWithMargins = AutoSizeUtils.dp2px(
            this@VideoDetailActivity,
            10f
        )
        gvFullAnalecta.adapter = mFullAnalectaAdapter
        gvFullAnalecta.setOnItemListener(object : TvRecyclerView.OnItemListener {
            override fun onItemPreSelected(
                parent: TvRecyclerView?,
                itemView: View?,
                position: Int
            ) {

            }

            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                itemView?.findViewById<ConstraintLayout>(R.id.clContentWrap)
                    ?.background =
                    this@VideoDetailActivity.getDrawable(R.drawable.selector_focus_bg_corner3_with_default_bg)
                if (itemView != null) {
                    itemView.findViewById<TextView>(R.id.tv_episode_content)
                        ?.setTextColor(resources.getColor(R.color.colorWhite))
                }
            }

            // Uses the same free/login check as the grid but has no early return, so the strip and
            // top title are hidden in both cases. On a switch, the grid's highlight is updated
            // here instead of the strip's.
            @SuppressLint("NotifyDataSetChanged", "UseCompatLoadingForDrawables")
            override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                //重置样式
                mAllContentData.forEachIndexed { index, bean ->
                    val childView = gvFullAnalecta.getChildAt(index)
                    if (childView != null) {
                        childView.findViewById<ConstraintLayout>(R.id.clContentWrap)
                            ?.background =
                            this@VideoDetailActivity.getDrawable(R.drawable.selector_focus_bg_corner3_with_default_bg)
                    }
                    if (childView != null) {
                        childView.findViewById<TextView>(R.id.tv_episode_content)
                            ?.setTextColor(resources.getColor(R.color.colorWhite))
                    }
                }
                val playBean = mAllContentData[position]
                if (playBean.isFree == 0 && RuntimeData.getInstance().userInfo == null) {
                    startActivity(Intent(this@VideoDetailActivity, LoginActivity::class.java))
                } else {
                    mContentId = playBean.id
                    mModel.isOriginalUrl = 0
                    topTitle.text = playBean.name
                    mModel.getCoursePlayUrl(mContentId)
                    resetCatalogue()
                    mEpisodeContentAdapter.mContentId = playBean.id
                    mEpisodeContentAdapter.notifyDataSetChanged()
                }
                llFullAnalecta.visibility = View.GONE
                topTitle.visibility = View.GONE
            }
        })

        // Keeps the strip's marker on the current episode after focus leaves it.
        gvFullAnalecta.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                mFullAnalectaAdapter.mContentId = mContentId
                mFullAnalectaAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fills the header from a category. The name is shown as a single-line marquee, which only
     * scrolls while the view is selected. Below it come a teacher line with the play count
     * formatted by NumericUtil, and then the introduction.
     */
    @SuppressLint("SetTextI18n")
    private fun setInfo(detailInfo: ChildCategory) {
        findViewById<TextView>(R.id.tvVideoName).text = detailInfo.name
        findViewById<TextView>(R.id.tvVideoName).ellipsize = TextUtils.TruncateAt.MARQUEE
        findViewById<TextView>(R.id.tvVideoName).isSingleLine = true
        findViewById<TextView>(R.id.tvVideoName).isSelected = true
        findViewById<TextView>(R.id.tvVideoName).isFocusable = true
        findViewById<TextView>(R.id.tvVideoName).isFocusableInTouchMode = true
        findViewById<TextView>(R.id.tvDirector).text =
            "主讲老师：" + detailInfo.teacher + "      观看" + NumericUtil.formatNumberWithUnit(
                detailInfo.playCount
            ) + "次"
        findViewById<TextView>(R.id.tvVideoIntroduction).text = detailInfo.introduction
    }

    /**
     * Shows the player's title and hides the player's own back button, while still routing that
     * button to onBackPressed, so it follows the same full-screen check as the remote's back key.
     */
    private fun initPlayer() {
        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).titleTextView.visibility = View.VISIBLE
        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).backButton.visibility = View.GONE

        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).setIsTouchWiget(true)

        //设置返回按键功能
        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Relies on initView having set detailId; with 0, no course list is requested and the episode
     * views stay empty.
     */
    override fun initData() {
        super.initData()
        if (detailId > 0) {
            mModel.getCourseList(detailId)
        }
    }

    override fun initListener() {
        super.initListener()

        // Clicking the player itself, or the clFull button, switches between the small window and
        // full screen.
        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).setOnClickListener {
            toggleFullScreen()
        }

        findViewById<ScaleConstraintLayout>(R.id.clFull).setOnClickListener {
            toggleFullScreen()
        }

        findViewById<ScaleConstraintLayout>(R.id.clActivateVIP).setOnClickListener {
            showActiveVipPrompt()
        }

        // Uses the last collect status as a toggle. A null value, before any status has loaded,
        // makes the click do nothing. The loading view shown here is hidden by the
        // collectCategoryResult observer.
        findViewById<ScaleConstraintLayout>(R.id.clCollect).setOnClickListener {
            val isCollect = mModel.collectCategoryResult.value
            isCollect?.apply {
                showLoading()
                if (this) {
                    mModel.cancelCollectCategory(detailId)
                } else {
                    mModel.collectCategory(detailId)
                }
            }
        }
        // Arrives after getCategoryDetail on the CourseId path and refills the header.
        mModel.categoryInfoResult.observe(this, { detailInfo ->
            this@VideoDetailActivity.detailInfo = detailInfo
            this@VideoDetailActivity.detailInfo?.apply {
                setInfo(this)
            }
        })
        // Both the status check from onResume and the collect or cancel calls report here; the
        // label and icon follow the boolean.
        mModel.collectCategoryResult.observe(this, {
            hideLoading()
            if (it) {
                findViewById<TextView>(R.id.tvCollect).text = "已收藏"
                findViewById<ImageView>(R.id.imgCollect).setImageResource(R.drawable.course_icon_collected)
            } else {
                findViewById<TextView>(R.id.tvCollect).text = "收藏"
                findViewById<ImageView>(R.id.imgCollect).setImageResource(R.drawable.common_icon_zan)
            }
        })

        // Splits the course list into groups of eight. For 19 episodes, 19 / 8 = 2, and the
        // remainder of 3 adds a third group, so pageCount is 3. Then i = 0 and 1 give 1-8 and
        // 9-16, and i = 2 equals 19 / 8, so the last group is 17-19 and runs to the list end. For
        // 16 episodes, pageCount is 2 and the i == size / 8 branch never runs, because both groups
        // are full.
        mModel.courseListResult.observe(this, {
            if (it.size > 0) {
                //每8集分为一组
                var pageCount = it.size / 8
                if (it.size % 8 > 0) pageCount += 1

                for (i in 0 until pageCount) {
                    if (i == it.size / 8) {
                        playCatalogueData.add(
                            EpisodeBean(
                                "${i * 8 + 1}-${it.size}",
                                it.subList(i * 8, it.size)
                            )
                        )
                    } else {
                        playCatalogueData.add(
                            EpisodeBean(
                                "${i * 8 + 1}-${(i + 1) * 8}",
                                it.subList(i * 8, (i + 1) * 8)
                            )
                        )
                    }
                }

                // The first group and its first episode become current, and that episode's URL is
                // requested, so playback starts as soon as the list loads.
                mGroupSelectedContent = playCatalogueData[0].groupName

                mEpisodeGroupAdapter.mGroupSelectedContent = mGroupSelectedContent
                mEpisodeGroupAdapter.setNewData(playCatalogueData)
                playPeriodData = playCatalogueData[0].groupDetail
                if (playPeriodData.size > 0) {
                    mContentId = playPeriodData[0].id
                    topTitle.text = playPeriodData[0].name
                    mModel.getCoursePlayUrl(mContentId)
                }
                mEpisodeContentAdapter.mContentId = mContentId
                mEpisodeContentAdapter.setNewData(playPeriodData)
                // All three adapters get the same mContentId, so the same episode is marked in
                // every view.
                mAllContentData.addAll(it)
                mFullAnalectaAdapter.apply {
                    mContentId = this@VideoDetailActivity.mContentId
                    setNewData(mAllContentData)
                }
            }
        })

        // The pair holds a result code and a URL. Code 0 with a non-empty URL loads and starts the
        // player; 1012 opens login, and 1055 opens the activation prompt. Any other code, or an
        // empty URL, leaves the player as it was.
        mModel.playUrlResult.observe(this, {

            if (it.first == 0) {
                // 先配置播放器当前播放链接。
                val newUrl = it.second
                if (!newUrl.isNullOrEmpty()) {
                    findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).setUp(
                        newUrl,
                        true,
                        ""
                    )
                    findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).startPlayLogic()
                }

            } else if (it.first == 1012) {
                startActivity(Intent(this@VideoDetailActivity, LoginActivity::class.java))
            } else if (it.first == 1055) {
                showActiveVipPrompt()
            }
        })

        // Among the player's state callbacks, only preparing, completion and error do any work
        // here.
        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).setGSYStateUiListener {
            when (it) {
                GSYVideoView.CURRENT_STATE_NORMAL -> {

                }
                GSYVideoView.CURRENT_STATE_PAUSE -> {

                }
                GSYVideoView.CURRENT_STATE_PLAYING -> {

                }
                GSYVideoView.CURRENT_STATE_PREPAREING -> {
                    // Each episode that enters preparation re-marks the group that contains
                    // mContentId.
                    resetCatalogue()
                }
                GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START -> {

                }
                GSYVideoView.CURRENT_STATE_AUTO_COMPLETE -> {
                    //播放完成后切换到下一集
                    var nextContentId: Long = -1
                    // Finds the next episode, starting with the group shown in the grid: if the
                    // current id is at index i and i + 1 is inside that group, that episode comes
                    // next.
                    playPeriodData.forEachIndexed { periodI, periodData ->

                        val pI = periodI + 1
                        if (periodData.id == mContentId && pI < playPeriodData.size) {
                            nextContentId = playPeriodData[pI].id
                            topTitle.text = playPeriodData[pI].name
                        }
                    }
                    // If that fails, every group is scanned. For example, ending on episode 8
                    // (index 7 of group 1-8) gives i + 1 = 8, which equals the group size, so the
                    // first episode of the next group, 9-16, is chosen and that group becomes
                    // selected. After the last episode of the last group, nextContentId stays -1
                    // and nothing more happens.
                    if (nextContentId == -1L) {
                        playCatalogueData.forEachIndexed { cataIndex, cataBean ->
                            val cI = cataIndex + 1
                            cataBean.groupDetail.forEachIndexed { periodIndex, periodBean ->
                                val pI = periodIndex + 1
                                if (periodBean.id == mContentId) {
                                    if (pI < cataBean.groupDetail.size) {
                                        nextContentId = cataBean.groupDetail[pI].id
                                        topTitle.text = cataBean.groupDetail[pI].name
                                        mGroupSelectedContent = cataBean.groupName
                                    } else if (cI < playCatalogueData.size) {
                                        nextContentId =
                                            playCatalogueData[cI].groupDetail[0].id
                                        topTitle.text = playCatalogueData[cI].groupDetail[0].name
                                        mGroupSelectedContent = playCatalogueData[cI].groupName
                                    }
                                }
                            }
                        }
                    }
                    // Ids are taken as positive. The switch repeats what a click does, updates all
                    // three adapters and then hides the strip and title.
                    if (nextContentId > 0) {
                        mContentId = nextContentId
                        mModel.isOriginalUrl = 0
                        mModel.getCoursePlayUrl(mContentId)

                        mEpisodeGroupAdapter.mGroupSelectedContent = mGroupSelectedContent
                        mEpisodeGroupAdapter.notifyDataSetChanged()

                        mEpisodeContentAdapter.mContentId = mContentId
                        mEpisodeContentAdapter.notifyDataSetChanged()

                        mFullAnalectaAdapter.mContentId = mContentId
                        mFullAnalectaAdapter.notifyDataSetChanged()

                        // Scrolls to and selects the new episode in the strip, so the strip's
                        // selection follows playback.
                        mAllContentData.forEachIndexed { allIndex, allBean ->
                            if (allBean.id == mContentId) {
                                gvFullAnalecta.smoothScrollToPosition(allIndex)
                                gvFullAnalecta.setSelectedPosition(allIndex)
                            }
                        }
                        llFullAnalecta.visibility = View.GONE
                        topTitle.visibility = View.GONE
                    }
                }
                GSYVideoView.CURRENT_STATE_ERROR -> {
                    // On a player error after the first request, the URL for the same episode is
                    // requested once more (the original address); a further error stops there.
                    if (mModel.isOriginalUrl == 1) mModel.getCoursePlayUrl(mContentId)
                }
            }
        }

    }


    @SuppressLint("SetTextI18n")
    fun resetCatalogue() {
        playCatalogueData.forEachIndexed { i, bean ->
            bean.groupDetail.forEachIndexed { periodIndex, periodBean ->

                if (periodBean.id == mContentId) {
                    mGroupSelectedContent = bean.groupName
                }
            }
        }

        mEpisodeGroupAdapter.mGroupSelectedContent = mGroupSelectedContent
        mEpisodeGroupAdapter.notifyDataSetChanged()
    }

    /**
     * Pauses playback before the activation dialog opens; the code typed into the dialog is passed
     * to mModel.activeVip.
     */
    fun showActiveVipPrompt() {
        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).onVideoPause()

        val dialog = ActivateDialog()
        dialog.createConfirmDialog(
            this@VideoDetailActivity,
            object : ActivateDialog.OnClickListener {
                override fun onBtnClick(code: String) {
                    mModel.activeVip(code)
                }
            })
    }

    /**
     * In full screen, back only shrinks the player. Otherwise the player's callbacks are cleared
     * before the activity finishes.
     */
    override fun onBackPressed() {
        if (isFullScreen) {
            toggleFullScreen()
            return
        }

        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).setVideoAllCallBack(null)
        super.onBackPressed()
    }

    /**
     * The current mode is read from the layout params, not from isFullScreen. If both width and
     * height are MATCH_PARENT, the player is shrunk to a 420 by 238 dp window, 25 dp from the left
     * and 30 dp from the top, with a 2 dp padding border. Any other size is expanded to fill the
     * parent with no margins or padding. LinearLayout's MATCH_PARENT is the inherited ViewGroup
     * constant, so the check also works on ConstraintLayout params.
     */
    private fun toggleFullScreen() {
        val layoutParams =
            findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).layoutParams as ConstraintLayout.LayoutParams
        if (layoutParams.width == LinearLayout.LayoutParams.MATCH_PARENT && layoutParams.height == LinearLayout.LayoutParams.MATCH_PARENT) {
            layoutParams.width = FontDisplayUtil.dip2px(this, 420f)
            layoutParams.height = FontDisplayUtil.dip2px(this, 238f)
            layoutParams.leftMargin = FontDisplayUtil.dip2px(this, 25f)
            layoutParams.topMargin = FontDisplayUtil.dip2px(this, 30f)
            layoutParams.rightMargin = 0
            layoutParams.bottomMargin = 0
            val border = FontDisplayUtil.dip2px(this, 2f)
            findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).setPadding(
                border,
                border,
                border,
                border
            )
            isFullScreen = false

            // Leaving full screen also hides the strip and its title.
            llFullAnalecta.visibility = View.GONE
            topTitle.visibility = View.GONE
        } else {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.bottomMargin = 0
            findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).setPadding(0, 0, 0, 0)
            isFullScreen = true
        }
        // The params are set back on the player so the new size gets laid out.
        findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).layoutParams = layoutParams
    }

    // Whether onPause paused a playing video, so that onResume plays only that one again.
    private var pausedOnPause = false

    override fun onPause() {
        super.onPause()
        val player = findViewById<SuperRedVideoPlayer>(R.id.videoPlayer)
        // Only a video that is playing or buffering gets paused, and the flag records this so
        // onResume restarts only that video, not one the user had paused.
        pausedOnPause = player.currentState == GSYVideoView.CURRENT_STATE_PLAYING
                || player.currentState == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START
        if (pausedOnPause) player.playOrPause()
    }

    override fun onResume() {
        super.onResume()
        if (pausedOnPause) findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).playOrPause()
        // The collect status needs a course id and a signed-in user; it is refreshed on every
        // resume, so coming back from LoginActivity also refreshes it.
        if (detailId > 0 && RuntimeData.getInstance().userInfo != null)
            mModel.checkCollectStatus(detailId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared GSY player state when the screen is destroyed.
        GSYVideoManager.releaseAllVideos()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Outside full screen, keys are dispatched normally. In full screen, the checks run in
        // this order: Back with the strip open closes only the strip; Back otherwise leaves full
        // screen; Menu opens the strip with its title and focuses it. While the strip is visible,
        // other keys go through normal dispatch so the remote can move within it; when it is
        // hidden, they go to the player's own key handling. Back and Menu are matched only on
        // ACTION_DOWN.
        if (event == null || !isFullScreen) return super.dispatchKeyEvent(event)

        if (event.keyCode == KeyEvent.KEYCODE_BACK && llFullAnalecta.visibility == View.VISIBLE && event.action == KeyEvent.ACTION_DOWN) {
            llFullAnalecta.visibility = View.GONE
            topTitle.visibility = View.GONE
            return true
        }


        if (event.keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_DOWN == event.action) {
            toggleFullScreen()

            llFullAnalecta.visibility = View.GONE
            topTitle.visibility = View.GONE
            return true
        } else if (event.keyCode == KeyEvent.KEYCODE_MENU && KeyEvent.ACTION_DOWN == event.action) {
            topTitle.visibility = View.VISIBLE
            llFullAnalecta.visibility = View.VISIBLE
            gvFullAnalecta.requestDefaultFocus()
            return true
        }
        if (llFullAnalecta.visibility == View.VISIBLE) return super.dispatchKeyEvent(event)
        return findViewById<SuperRedVideoPlayer>(R.id.videoPlayer).onKeyUpAndDown(
            event.keyCode,
            event
        )
    }


}

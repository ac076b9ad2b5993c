/*
 * Binds the courses of an episode group into list rows. The row whose id equals mContentId gets a
 * framed background and blue text, and every other row gets the default focus background and white
 * text. A free flag of zero shows the VIP badge. Changing mContentId only affects rows when they
 * are bound again.
 */
package com.lorrorex.study.tv.ui.activity.video_detail.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorrorex.study.tv.R
import com.sd.lib.common.bean.study.CourseInfo
import com.sd.lib.common.widget.RoundImageView

/**
 * 视频详情-剧集目录-剧集内容适配器
 */
class EpisodeContentAdapter : BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.item_episode_content_layout, mutableListOf()) {

    var mContentId = 0L


    override fun convert(helper: BaseViewHolder, item: CourseInfo) {
        // Both branches set the background and the text color because rows are reused. For
        // example, with mContentId 12 only the item with id 12 gets the blue frame, and any row
        // that showed it before is reset.
        if (mContentId == item.id) {
            helper.itemView.findViewById<ConstraintLayout>(R.id.clContentWrap).background = mContext.getDrawable(R.drawable.shape_corner3_bg14ffffff_frameff26b5ff)
            helper.itemView.findViewById<TextView>(R.id.tv_episode_content).setTextColor(mContext.resources.getColor(R.color.colorBlue))
        } else {
            helper.itemView.findViewById<ConstraintLayout>(R.id.clContentWrap).background = mContext.getDrawable(R.drawable.selector_focus_bg_corner3_with_default_bg)
            helper.itemView.findViewById<TextView>(R.id.tv_episode_content).setTextColor(mContext.resources.getColor(R.color.colorWhite))
        }
        helper.itemView.findViewById<TextView>(R.id.tv_episode_content).text = item.name

        // Any isFree value other than 0, not just 1, hides the badge.
        if (item.isFree == 0) {
            helper.itemView.findViewById<RoundImageView>(R.id.imgVip).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<RoundImageView>(R.id.imgVip).visibility = View.GONE
        }
    }

}

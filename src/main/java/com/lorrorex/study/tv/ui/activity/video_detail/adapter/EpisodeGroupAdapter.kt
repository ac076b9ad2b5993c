/*
 * Binds episode group names into list rows and colors the row whose name equals
 * mGroupSelectedContent blue and all others white. Matching is by exact name, so two groups with
 * the same name would both be highlighted.
 */
package com.lorrorex.study.tv.ui.activity.video_detail.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorrorex.study.tv.R
import com.sd.lib.common.bean.study.EpisodeBean

/**
 * 视频详情-剧集目录-剧集分组适配器
 */
class EpisodeGroupAdapter : BaseQuickAdapter<EpisodeBean, BaseViewHolder>(R.layout.item_episode_group_layout, mutableListOf()) {

    var mGroupSelectedContent = ""

    override fun convert(helper: BaseViewHolder, item: EpisodeBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_episode_group).setText(item.getGroupName())
        // The color is set in both branches because a reused row would otherwise keep its previous
        // color.
        if (item.getGroupName() == mGroupSelectedContent) {
            helper.itemView.findViewById<TextView>(R.id.tv_episode_group).setTextColor(mContext.resources.getColor(R.color.colorBlue))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_episode_group).setTextColor(mContext.resources.getColor(R.color.colorWhite))
        }
    }

}

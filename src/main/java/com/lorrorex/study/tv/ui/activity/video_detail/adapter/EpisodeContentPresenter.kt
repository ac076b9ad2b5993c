/*
 * Leanback presenter that inflates the same row layout as the episode content adapter and fills it
 * from a CourseInfo with the name, white text, the default focus background and a VIP badge when
 * the course is not free. Unlike the adapter, it keeps no selected id, so no row is highlighted.
 */
package com.lorrorex.study.tv.ui.activity.video_detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import com.lorrorex.study.tv.R
import com.sd.lib.common.bean.study.CourseInfo
import com.sd.lib.common.constant.RuntimeData
import com.sd.lib.common.widget.RoundImageView

/**
 * 视频详情-剧集目录-剧集内容presenter
 */
class EpisodeContentPresenter : Presenter() {

    /**
     * Empty subclass. The cast in onBindViewHolder holds because onCreateViewHolder always returns
     * this type.
     */
    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_content_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type are left unbound, so the reused view keeps whatever it showed
        // before.
        if (item is CourseInfo) {
            val holder = viewHolder as ViewHolder
            // Drawables and colors are resolved through the context held by RuntimeData, not the
            // view's own context.
            holder.view.findViewById<ConstraintLayout>(R.id.clContentWrap).background = RuntimeData.getInstance().context.getDrawable(R.drawable.selector_focus_bg_corner3_with_default_bg)

            holder.view.findViewById<TextView>(R.id.tv_episode_content).text = item.name
            holder.view.findViewById<TextView>(R.id.tv_episode_content).setTextColor(RuntimeData.getInstance().context.resources.getColor(R.color.colorWhite))

            //标识是否是VIP
            if (item.isFree == 0) {
                holder.view.findViewById<RoundImageView>(R.id.imgVip).visibility = View.VISIBLE
            } else {
                holder.view.findViewById<RoundImageView>(R.id.imgVip).visibility = View.GONE
            }

        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }
}

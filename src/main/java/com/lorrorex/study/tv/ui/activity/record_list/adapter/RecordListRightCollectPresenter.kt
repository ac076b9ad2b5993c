/*
 * Leanback presenter for collected items in the record list. Each bind parses the item's extraInfo
 * JSON for the name and cover, and cancels the row's earlier cover request. It then starts a new
 * bitmap load into a CustomTarget stored in the holder and fills in the name and time. Unbind
 * cancels the stored request.
 */
package com.lorrorex.study.tv.ui.activity.record_list.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.lorrorex.study.tv.R
import com.sd.lib.common.bean.study.CollectCategoryInfo
import com.sd.lib.common.bean.study.HistoryExtraInfo
import com.sd.lib.common.constant.RuntimeData
import com.sd.lib.common.util.JsonUtil
import com.sd.lib.common.widget.AsyncImageView

/**
 * Binds like RecordListRightContentPresenter but inflates item_record_layout2 and also fills
 * tvTime.
 */
class RecordListRightCollectPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        // item_record_layout2 must contain mIvPoster, tvName and tvTime, which binding looks up by
        // id.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_record_layout2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is CollectCategoryInfo) {
            // extraInfo is parsed again on every bind; nothing from it is cached.
            val info = JsonUtil.fromJson<HistoryExtraInfo>(
                item.extraInfo,
                object : TypeToken<HistoryExtraInfo>() {}.type
            )

            // The request is not tied to this row, so the row's earlier request is cleared first:
            // a bitmap of the item bound before can't arrive after the rebind.
            val vh = viewHolder as ViewHolder
            Glide.with(RuntimeData.getInstance().context).clear(vh.cover)
            // Stored so the next bind and onUnbindViewHolder can cancel this load.
            vh.cover = Glide.with(RuntimeData.getInstance().context).asBitmap().load(info.coverUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The poster is looked up when the bitmap arrives, from the holder
                        // captured at bind time.
                        viewHolder.view.findViewById<AsyncImageView>(R.id.mIvPoster).setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // Glide may reuse the bitmap once it is cleared, so the poster drops it
                        // here for the placeholder Glide passes.
                        viewHolder.view.findViewById<AsyncImageView>(R.id.mIvPoster).setImageDrawable(placeholder)
                    }

                })
            viewHolder.view.findViewById<TextView>(R.id.tvName).text = info.name
            // updateTime comes straight from the item, while the name and cover come from the
            // parsed extraInfo.
            viewHolder.view.findViewById<TextView>(R.id.tvTime).text = item.updateTime
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        // Cancels any pending cover load and frees the bitmap when the row leaves the screen.
        Glide.with(RuntimeData.getInstance().context).clear((viewHolder as ViewHolder).cover)
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        /**
         * Null until the first CollectCategoryInfo is bound; replaced on each such bind.
         */
        var cover: CustomTarget<Bitmap>? = null
    }
}

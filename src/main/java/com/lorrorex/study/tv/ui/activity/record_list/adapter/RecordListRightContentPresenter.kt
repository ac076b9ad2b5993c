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

class RecordListRightContentPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_record_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type leave the row as it was last bound.
        if (item is CollectCategoryInfo) {
            val vh = viewHolder as ViewHolder
            // The cover URL and the name are read from the JSON held in extraInfo, not from fields
            // of the item.
            val info = JsonUtil.fromJson<HistoryExtraInfo>(
                item.extraInfo,
                object : TypeToken<HistoryExtraInfo>() {}.type
            )

            // The request uses the context from RuntimeData, not this view. The bitmap is set by
            // hand when it arrives, so the row's earlier request is cleared first, which empties
            // the poster, and no late bitmap of another item lands here.
            Glide.with(RuntimeData.getInstance().context).clear(vh.cover)
            vh.cover = Glide.with(RuntimeData.getInstance().context).asBitmap().load(info.coverUrl).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    vh.view.findViewById<AsyncImageView>(R.id.mIvPoster).setImageBitmap(resource)
                }

                // A cleared request's bitmap goes back to Glide, so the poster lets go of it.
                override fun onLoadCleared(placeholder: Drawable?) {
                    vh.view.findViewById<AsyncImageView>(R.id.mIvPoster).setImageDrawable(placeholder)
                }

            })
            vh.view.findViewById<TextView>(R.id.tvName).text = info.name
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        Glide.with(RuntimeData.getInstance().context).clear((viewHolder as ViewHolder).cover)
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        var cover: CustomTarget<Bitmap>? = null
    }
}

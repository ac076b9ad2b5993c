/*
 * Binds each ChildCategory in the list to one row of the item_course_catalogue_view layout. The
 * adapter supplies the layout id and builds a ViewHolder for each row, and the holder fills the
 * cover image from the item's cover and the description text from its name.
 */
package com.lorrorex.study.tv.ui.activity.course_class.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorrorex.study.tv.R
import com.sd.lib.common.base.BaseRecyclerAdapter
import com.sd.lib.common.base.BaseViewHolder
import com.sd.lib.common.bean.study.ChildCategory
import com.sd.lib.common.widget.AsyncImageView

class CourseCatalogueItemAdapter(context: Context?, data: MutableList<ChildCategory>) :
    BaseRecyclerAdapter<ChildCategory>(context, data) {
    override fun onBindLayout(): Int {
        return R.layout.item_course_catalogue_view
    }

    override fun onCreateViewHolder(root: View, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(root)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<ChildCategory>(itemView) {
        override fun onBind(data: ChildCategory, position: Int) {
            // Views are looked up by id on every bind, so the layout must contain ivCover and
            // tvDesc.
            itemView.findViewById<AsyncImageView>(R.id.ivCover).setUrl(data.cover).load()
            itemView.findViewById<TextView>(R.id.tvDesc).text = data.name
        }
    }
}

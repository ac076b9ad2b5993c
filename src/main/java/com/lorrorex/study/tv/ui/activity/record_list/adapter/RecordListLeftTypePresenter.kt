/*
 * Leanback presenter that inflates one row layout per holder and, on bind, writes a String item
 * into the row's text view.
 */
package com.lorrorex.study.tv.ui.activity.record_list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.lorrorex.study.tv.R

class RecordListLeftTypePresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_record_left_type_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Non-String items are skipped, so a reused row keeps the text it showed before.
        if (item is String) {
            (viewHolder as ViewHolder).view.findViewById<TextView>(R.id.tvTypeName).text = item.toString()
        }
    }

    /**
     * Rows hold no state of their own, so there is nothing to release on unbind.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view)
}

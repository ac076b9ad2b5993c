/*
 * Supplies the presenter for the home screen's horizontal rows. Each row view holder is expanded
 * once when it is created, and on every bind it receives whatever listener
 * setOnItemViewClickedListener last stored.
 */
package com.lorrorex.study.tv.base;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/**
 * Row presenter of the home rows. Rows are shown expanded, so the header (TextView row_header of
 * the default header presenter) is visible. The item click listener given to the presenter is
 * handed to every row it binds.
 */
public class BaseListRowPresenter extends ListRowPresenter {

    private BaseOnItemViewClickedListener mOnItemViewClickedListener;

    public BaseListRowPresenter() {
        // No row is ever marked selected outside a RowsFragment, so the select effect would keep
        // every row dimmed.
        setSelectEffectEnabled(false);
    }

    public void setOnItemViewClickedListener(BaseOnItemViewClickedListener listener) {
        // Rows already bound keep their old listener until they are bound again.
        mOnItemViewClickedListener = listener;
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        // Done at creation rather than on each bind, so a recycled holder stays expanded.
        setRowViewExpanded(holder, true);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        // Set before the row's items are bound: they get a click listener only when one is set.
        holder.setOnItemViewClickedListener(mOnItemViewClickedListener);
        super.onBindRowViewHolder(holder, item);
    }
}

/*
 * Sets up rows with 24dp card spacing and item-by-item focus scrolling. It registers a click
 * listener that, for WidgetsBean items, shows a short toast with the clicked row grid's selected
 * position.
 */
package com.lorrorex.study.tv.presenter.row;

import android.widget.Toast;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.lorrorex.study.tv.base.BaseListRowPresenter;
import com.lorrorex.study.tv.bean.Content;
import com.lorrorex.study.tv.utils.FontDisplayUtil;

public class TypeFiveListRowPresenter extends BaseListRowPresenter {
    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) holder;
        rowViewHolder.getGridView().setHorizontalSpacing(FontDisplayUtil.dip2px(rowViewHolder.getGridView().getContext(),24));

        rowViewHolder.getGridView().setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        //回调
        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
                if (item instanceof Content.DataBean.WidgetsBean){
                    // This local shadows the outer holder; it is the clicked row's holder, not the
                    // one being initialised.
                    ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder) rowViewHolder;
                    // The selected position is the focused card's zero-based index; clicking the
                    // third card shows 2.
                    Toast.makeText(holder.getGridView().getContext(),"TypeFiveListRowPresenter 位置:"+holder.getGridView().getSelectedPosition(),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}

/*
 * Styles every list row when its view holder is first initialised. It sets 24dp gaps between
 * cards, a white header title at 24dp with vertical padding, and item-by-item focus scrolling,
 * then registers a click listener whose body does nothing. All styling happens once per row
 * holder, after the superclass has set the holder up.
 */
package com.lorrorex.study.tv.presenter.row;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.base.BaseListRowPresenter;
import com.lorrorex.study.tv.utils.FontDisplayUtil;

public class ContentListRowPresenter extends BaseListRowPresenter {


    private static final String TAG = "ContentListRowPresenter";


    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) holder;
        //1、初始化自定义的布局和样式

        //初始化HorizontalGridView view
        HorizontalGridView gridView = rowViewHolder.getGridView();
        // dip2px turns 24dp into device pixels, so the gap scales with screen density.
        gridView.setHorizontalSpacing(FontDisplayUtil.dip2px(gridView.getContext(), 24));
        //初始化row的标题
        TextView mRowTitle = holder.getHeaderViewHolder().view.findViewById(R.id.row_header);
        mRowTitle.setTextColor(mRowTitle.getContext().getResources().getColor(R.color.colorWhite));
        // These padding values are raw pixels, not dp.
        mRowTitle.setPadding(0, 20, 0, 20);
        // The unit is COMPLEX_UNIT_PX because dip2px has already converted 24dp to pixels; passing
        // the dp value would apply density twice.
        mRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontDisplayUtil.dip2px(gridView.getContext(), 24));

        // FOCUS_SCROLL_ITEM scrolls the row as focus moves from one card to the next.
        rowViewHolder.getGridView().setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        //回调条目的点击事件
        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
            }
        });
        
    }

}

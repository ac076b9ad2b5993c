/*
 * Sets up rows with 10dp card spacing and item-by-item focus scrolling. Clicks on WidgetsBean
 * items are dispatched by content code: "Classify" opens CourseClassActivity with the widget id as
 * GradeId, "Catalogue" toasts the widget name, and "Course" opens VideoDetailActivity with the id
 * as CourseId. Any other code, or any non-widget item, does nothing.
 */
package com.lorrorex.study.tv.presenter.row;

import android.content.Intent;
import android.widget.Toast;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.lorrorex.study.tv.base.BaseListRowPresenter;
import com.lorrorex.study.tv.bean.Content;
import com.lorrorex.study.tv.ui.activity.course_class.CourseClassActivity;
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity;
import com.lorrorex.study.tv.utils.FontDisplayUtil;

public class TypeZeroListRowPresenter extends BaseListRowPresenter {
    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) holder;
        rowViewHolder.getGridView().setHorizontalSpacing(FontDisplayUtil.dip2px(holder.view.getContext(),10));
        rowViewHolder.getGridView().setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        // The lambda takes its Context from the captured holder of the row being initialised, not
        // from rowViewHolder1. Because the listener is replaced on each initialisation, the
        // last-initialised row's Context is the one used.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder1, row) ->{
             if (item instanceof Content.DataBean.WidgetsBean){
                 Content.DataBean.WidgetsBean widget = (Content.DataBean.WidgetsBean) item;
                 // The content code must be non-null, because equals is called on it; the match is
                 // case-sensitive.
                 if (widget.getContentCode().equals("Classify")){
                     //进入更多分类模块
                    Intent intent = new Intent(holder.view.getContext(), CourseClassActivity.class);
                     // The widget id is passed under the key "GradeId".
                     intent.putExtra("GradeId",widget.getId());
                    holder.view.getContext().startActivity(intent);

                }else if (widget.getContentCode().equals("Catalogue")){

                     Toast.makeText(holder.view.getContext(),widget.getName(),Toast.LENGTH_SHORT).show();

                 }else if (widget.getContentCode().equals("Course")){
                     Intent intent = new Intent(holder.view.getContext(), VideoDetailActivity.class);
                     // The course is identified by the widget id, sent under the key "CourseId".
                     intent.putExtra("CourseId",widget.getId());

                     holder.view.getContext().startActivity(intent);

                 }




            }
        });

    }


}

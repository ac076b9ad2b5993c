/*
 * Leanback presenter that shows each ChildCategory as a white title line and reports clicks on
 * that title to a listener given at construction. onCreateViewHolder inflates the item layout, and
 * the nested ViewHolder keeps its TextView; onBindViewHolder then fills that view for each item.
 */
package com.lorrorex.study.tv.ui.activity.course_class.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.lorrorex.study.tv.R;
import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.common.constant.RuntimeData;

import java.util.List;

public class CourseClassTitlePresenter extends Presenter {
    private static final String TAG = "TitlePresenter";
    /**
     * May be null, so the click handler checks it before each call; it is stored as a raw type, so
     * clicked items reach it unchecked.
     */
    protected OnChildItemClickListener mOnChildItemClickListener;

    public CourseClassTitlePresenter(OnChildItemClickListener onChildItemClickListener) {
        mOnChildItemClickListener = onChildItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_course_class_title, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object item) {

        // Items of any other type are skipped, so a recycled holder keeps whatever text it showed
        // before.
        if (item instanceof ChildCategory) {
            final ViewHolder vh = (ViewHolder) viewHolder;
            final ChildCategory childCategory = (ChildCategory) item;
            vh.mTvMainTitle.setText(childCategory.getName());
            // The color comes from the RuntimeData context rather than the parent view's context,
            // and is set again on every bind.
            int regularFocusColor = RuntimeData.getInstance().getContext().getResources().getColor(R.color.colorWhite);
            vh.mTvMainTitle.setTextColor(regularFocusColor);
            // Each bind replaces the previous listener, so a click always reports the item now
            // bound to this holder, passed as the original Object.
            vh.mTvMainTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildItemClickListener != null)
                        mOnChildItemClickListener.onChildItemClick(vh.mTvMainTitle, item);
                }
            });
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public interface OnChildItemClickListener<T> {
        void onChildItemClick(View view, T data);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item, List<Object> payloads) {
        // Leanback's default here forwards to the two-argument bind, so payloads are ignored and
        // the view is fully rebound.
        super.onBindViewHolder(viewHolder, item, payloads);

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        private TextView mTvMainTitle;

        ViewHolder(View view) {
            super(view);
            // Looked up once when the holder is created, so binds don't search the view tree
            // again.
            mTvMainTitle = view.findViewById(R.id.tv_main_title);
        }
    }
}

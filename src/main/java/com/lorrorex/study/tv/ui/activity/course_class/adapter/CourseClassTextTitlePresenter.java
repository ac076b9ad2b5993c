/*
 * Leanback presenter that shows String items as white title text in item_course_class_title.
 * Binding only sets text and colour, so unbind has nothing to undo.
 */
package com.lorrorex.study.tv.ui.activity.course_class.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.lorrorex.study.tv.R;
import com.sd.lib.common.constant.RuntimeData;

import java.util.List;

/**
 * Binds plain String items to the same title layout as CourseClassTitlePresenter, but attaches no
 * click handling.
 */
public class CourseClassTextTitlePresenter extends Presenter {
    private static final String TAG = "TitlePresenter";
    protected OnChildItemClickListener mOnChildItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        // Not attached to the parent here; the list attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_class_title, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object item) {

        // Other item types leave the recycled row as it was, including any earlier text.
        if (item instanceof String) {
            ViewHolder vh = (ViewHolder) viewHolder;
            vh.mTvMainTitle.setText(item.toString());
            // The color is read through RuntimeData's app-wide context, the same white used by the
            // other title presenters.
            int regularFocusColor = RuntimeData.getInstance().getContext().getResources().getColor(R.color.colorWhite);
            // Set on every String bind, so a recycled row always ends up with this colour.
            vh.mTvMainTitle.setTextColor(regularFocusColor);

        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public interface OnChildItemClickListener<T> {
        /**
         * Receives the view and its item, typed by the implementer's T.
         */
        void onChildItemClick(View view, T data);
    }

    /**
     * Payload updates fall through to the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, item, payloads);

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        private TextView mTvMainTitle;

        ViewHolder(View view) {
            super(view);
            // tv_main_title must be in item_course_class_title, or the field stays null and
            // binding a String fails.
            mTvMainTitle = view.findViewById(R.id.tv_main_title);
        }
    }
}

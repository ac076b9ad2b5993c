/*
 * Leanback presenter that shows the group name of each EpisodeBean as white text, with no click
 * handling. onCreateViewHolder inflates the group layout, and the nested ViewHolder keeps its
 * TextView for onBindViewHolder to fill.
 */
package com.lorrorex.study.tv.ui.activity.video_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.lorrorex.study.tv.R;
import com.sd.lib.common.bean.study.EpisodeBean;
import com.sd.lib.common.constant.RuntimeData;

public class EpisodeGroupPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_episode_group_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object item) {

        // Items of any other type are skipped, so a recycled holder keeps its earlier group name.
        if (item instanceof EpisodeBean) {

            final EpisodeBean episode = (EpisodeBean) item;
            ViewHolder vh = (ViewHolder) viewHolder;
            vh.mTvEpisodeGroup.setText(episode.getGroupName());
            // The color is read from the RuntimeData context on every bind and is not taken from
            // the parent view.
            int regularFocusColor = RuntimeData.getInstance().getContext().getResources().getColor(R.color.colorWhite);
            vh.mTvEpisodeGroup.setTextColor(regularFocusColor);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        private TextView mTvEpisodeGroup;

        ViewHolder(View view) {
            super(view);
            // Looked up once per holder and reused on every later bind.
            mTvEpisodeGroup = view.findViewById(R.id.tv_episode_group);
        }
    }


}

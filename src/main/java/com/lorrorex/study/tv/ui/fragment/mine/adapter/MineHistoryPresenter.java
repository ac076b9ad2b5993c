/*
 * Binds watch-history cards in a Leanback row from CollectCategoryInfo items, whose extra-info
 * string is either a fixed "more history" marker or JSON. For the marker, the card shows its
 * empty-wrap view with no title or poster. Otherwise the JSON is parsed into HistoryExtraInfo: the
 * name fills the title and the cover URL is loaded as a bitmap through Glide. Each ViewHolder
 * keeps its current Glide target, so a rebind can cancel the earlier load before starting a new
 * one and an unbind can cancel it too. Items of any other type leave the holder as it was.
 */
package com.lorrorex.study.tv.ui.fragment.mine.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.lorrorex.study.tv.R;
import com.sd.lib.common.bean.study.CollectCategoryInfo;
import com.sd.lib.common.bean.study.HistoryExtraInfo;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.util.JsonUtil;

import java.util.List;

/**
 * 我的历史记录
 */
public class MineHistoryPresenter extends Presenter {
    private static final String TAG = "TitlePresenter";

    /**
     * The row adds the view itself, so it is inflated with attachToRoot false and only sized by
     * the parent's layout params.
     */
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.item_mine_history, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof CollectCategoryInfo) {
            ViewHolder holder = (ViewHolder) viewHolder;
            CollectCategoryInfo info = (CollectCategoryInfo) item;
            // The holder's earlier cover request is cleared, so its bitmap can't land on this item.
            Glide.with(RuntimeData.getInstance().getContext()).clear(holder.coverTarget);
            // The extra-info string must be non-null, since equals is called on it; the marker
            // text must match exactly.
            if (info.getExtraInfo().equals("更多历史记录")) {
                //更多历史记录
                holder.tvName.setVisibility(View.GONE);
                holder.llEmptyWrap.setVisibility(View.VISIBLE);
                // A recycled holder may still show an earlier cover, so the poster is emptied for
                // the marker card.
                holder.mIvPoster.setImageBitmap(null);
            } else {
                // The anonymous TypeToken subclass carries the generic type to the JSON parser;
                // the result is dereferenced right away, so the string must parse to an object.
                HistoryExtraInfo extraInfo = JsonUtil.fromJson(info.getExtraInfo(), new TypeToken<HistoryExtraInfo>() {
                }.getType());

                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(extraInfo.getName());
                // The holder may have last shown a marker card, so the empty wrap is hidden again.
                holder.llEmptyWrap.setVisibility(View.GONE);

                // The bitmap goes straight into the holder captured by this bind, through a target
                // that empties the poster when it is cleared.
                holder.coverTarget = Glide.with(RuntimeData.getInstance().getContext())
                        .asBitmap()
                        .load(extraInfo.getCoverUrl())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                holder.mIvPoster.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                // Glide reaches here when the request is cleared by the next bind
                                // or by unbind; the view has to drop the bitmap before Glide
                                // reuses it.
                                holder.mIvPoster.setImageDrawable(placeholder);
                            }
                        });
            }
        }
    }

    /**
     * Leanback's base implementation forwards to the two-argument bind, so payload updates do a
     * full rebind.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, item, payloads);
    }

    /**
     * Cancels the pending cover load and releases its bitmap when the card leaves the row.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Glide.with(RuntimeData.getInstance().getContext()).clear(((ViewHolder) viewHolder).coverTarget);
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private LinearLayout llEmptyWrap;
        private TextView tvName;
        private ImageView mIvPoster;
        /**
         * Set only by non-marker binds, so it stays null until such a bind happens.
         */
        private CustomTarget<Bitmap> coverTarget;

        ViewHolder(View view) {
            super(view);

            mIvPoster = view.findViewById(R.id.iv_poster);
            tvName = view.findViewById(R.id.tvName);
            llEmptyWrap = view.findViewById(R.id.llEmptyWrap);
        }

    }
}

/*
 * Leanback presenter that draws ChildCategory items as catalogue cards. Each holder keeps the
 * Glide target of its current cover request. A bind clears that target before starting a new load
 * and storing the new target, and unbind clears it again. So at most one request per card is live,
 * and a late bitmap never lands on a recycled card.
 */
package com.lorrorex.study.tv.ui.activity.course_class.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorrorex.study.tv.R;
import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.widget.AsyncImageView;

import java.util.List;

/**
 * Binds a ChildCategory to a catalogue card showing its name and a cover bitmap fetched with
 * Glide.
 */
public class CourseCataloguePresenter extends Presenter {
    private static final String TAG = "TitlePresenter";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        // Inflated against the parent for its layout params but not attached; the row attaches the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object item) {

        // Non-ChildCategory items leave the recycled card's text and image unchanged.
        if (item instanceof ChildCategory) {
            // The cast holds because onCreateViewHolder builds only this class's ViewHolder.
            final ViewHolder vh = (ViewHolder) viewHolder;
            ChildCategory category = (ChildCategory) item;
            vh.tvDesc.setText(category.getName());
            // Clears the previous bitmap first, so a recycled card shows no stale cover while the
            // new one loads.
            vh.ivCover.setImageBitmap(null);
            // Glide delivers to a CustomTarget rather than to the ImageView. The bitmap is set by
            // hand when ready, and the request is scoped to the app-wide context, not to this
            // view, so the card's earlier request is cleared first and can't set its cover late.
            Glide.with(RuntimeData.getInstance().getContext()).clear(vh.coverTarget);
            // Kept in the holder because the next bind and onUnbindViewHolder need it to cancel
            // this load.
            vh.coverTarget = Glide.with(RuntimeData.getInstance().getContext()).asBitmap()
                    .load(category.getCover())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                vh.ivCover.setImageBitmap(resource);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Glide calls this on clear, after which its bitmap may be reused, so
                            // the card must stop showing it here and show the placeholder Glide
                            // passes instead.
                            vh.ivCover.setImageDrawable(placeholder);
                        }
                    });
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Cancels any pending load and releases the cover once the card leaves the row.
        Glide.with(RuntimeData.getInstance().getContext()).clear(((ViewHolder) viewHolder).coverTarget);
    }

    /**
     * Payload updates rebind the whole card, which starts a fresh cover load.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, item, payloads);

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        private TextView tvDesc;
        private AsyncImageView ivCover;
        /**
         * Null until the first ChildCategory bind; each such bind replaces it.
         */
        private CustomTarget<Bitmap> coverTarget;

        ViewHolder(View view) {
            super(view);
            // These ids must exist in item_course_catalogue_view, or the field stays null and the
            // first bind fails.
            tvDesc = view.findViewById(R.id.tvDesc);
            // The layout's ivCover must be an AsyncImageView, or this cast fails when the holder
            // is created.
            ivCover = view.findViewById(R.id.ivCover);
        }
    }
}

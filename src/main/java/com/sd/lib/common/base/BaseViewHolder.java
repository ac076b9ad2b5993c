/*
 * Row holder base; the adapter calls onBind with each non-null item and its position to fill the
 * row's views.
 */
package com.sd.lib.common.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBind(T t, int position);
}

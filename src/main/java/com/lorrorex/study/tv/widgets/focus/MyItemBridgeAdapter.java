/*
 * Adds click and focus callbacks to Leanback's ItemBridgeAdapter. When each item view is created,
 * it gets a click listener and a focus listener. On every event these ask the subclass for its
 * current listener and pass it the view, the presenter's view holder and the bound item, plus the
 * position for focus.
 */
package com.lorrorex.study.tv.widgets.focus;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

/**
 * ItemBridgeAdapter that hands each item view's click and focus change to the listeners its
 * subclasses return. Either listener may be null; the item is read when the event happens.
 */
public class MyItemBridgeAdapter extends ItemBridgeAdapter {

    public MyItemBridgeAdapter(ObjectAdapter adapter) {
        super(adapter);
    }

    /**
     * Returns null here and is meant to be overridden. It is read on each event, so the listener
     * can change after views exist.
     */
    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return null;
    }

    public OnItemFocusChangedListener getOnItemFocusChangedListener() {
        return null;
    }

    /**
     * Set here, before ItemBridgeAdapter wraps the view's focus listener, so the focus
     * highlight keeps working and then calls this one.
     */
    @Override
    protected void onCreate(final ViewHolder viewHolder) {
        super.onCreate(viewHolder);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemViewClickedListener listener = getOnItemViewClickedListener();
                if (listener != null) {
                    // The item is read at click time, so a recycled view reports the item bound to
                    // it now.
                    listener.onItemClicked(v, viewHolder.getViewHolder(), viewHolder.getItem());
                }
            }
        });
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                OnItemFocusChangedListener listener = getOnItemFocusChangedListener();
                if (listener != null) {
                    listener.onItemFocusChanged(v, viewHolder.getViewHolder(), viewHolder.getItem(),
                            hasFocus, viewHolder.getBindingAdapterPosition());
                }
            }
        });
    }

    public interface OnItemViewClickedListener {
        void onItemClicked(View itemView, Presenter.ViewHolder viewHolder, Object item);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(View itemView, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, int position);
    }
}

// Stand-in for TvRecyclerView's com.owen.tvrecyclerview.widget.TvRecyclerView (library not served): a RecyclerView for
// the remote whose items report focus and clicks through OnItemListener, with spacing between items and a selected
// position that requestDefaultFocus() gives the focus to.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {

    /** Gaps in px between neighbouring items; read at each layout. */
    public int mHorizontalSpacingWithMargins;
    public int mVerticalSpacingWithMargins;

    private OnItemListener mOnItemListener;
    private int mSelectedPosition;

    /**
     * XML attributes such as the library's tv_ spacing ones are not read here; spacing comes only
     * from setSpacingWithMargins or the public fields.
     */
    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos < 0) return;
                int h = mHorizontalSpacingWithMargins, v = mVerticalSpacingWithMargins;
                LayoutManager lm = getLayoutManager();
                if (lm instanceof GridLayoutManager) {
                    // Spread the gaps so every column keeps the same width.
                    int span = ((GridLayoutManager) lm).getSpanCount(), col = pos % span;
                    outRect.set(h * col / span, pos >= span ? v : 0, h - h * (col + 1) / span, 0);
                } else if (lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).getOrientation() == HORIZONTAL) {
                    outRect.set(pos > 0 ? h : 0, 0, 0, 0);
                } else {
                    outRect.set(0, pos > 0 ? v : 0, 0, 0);
                }
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        mVerticalSpacingWithMargins = verticalSpacing;
        mHorizontalSpacingWithMargins = horizontalSpacing;
        invalidateItemDecorations();
    }

    /** The item that requestDefaultFocus() focuses; focusing an item also makes it the selected one. */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    /** Gives the focus to the selected item, scrolling to it first when it is not laid out. */
    public void requestDefaultFocus() {
        LayoutManager lm = getLayoutManager();
        View item = lm == null ? null : lm.findViewByPosition(mSelectedPosition);
        if (item != null) {
            item.requestFocus();
            return;
        }
        scrollToPosition(mSelectedPosition);
        post(() -> {
            View laidOut = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(mSelectedPosition);
            if (laidOut != null) laidOut.requestFocus(); else requestFocus();
        });
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setOnClickListener(v -> {
            int pos = getChildAdapterPosition(v);
            if (mOnItemListener != null && pos != NO_POSITION) mOnItemListener.onItemClick(this, v, pos);
        });
        child.setOnFocusChangeListener((v, focused) -> {
            int pos = getChildAdapterPosition(v);
            if (focused) {
                if (pos != NO_POSITION) mSelectedPosition = pos;
                if (mOnItemListener != null) mOnItemListener.onItemSelected(this, v, pos);
                return;
            }
            if (mOnItemListener != null) mOnItemListener.onItemPreSelected(this, v, pos);
            // The list's own focus listener hears when the focus has left all of its items (checked once the move
            // is over, as the next holder is not yet focused while this one is being cleared).
            post(() -> {
                OnFocusChangeListener l = getOnFocusChangeListener();
                if (!hasFocus() && l != null) l.onFocusChange(this, false);
            });
        });
    }

    public interface OnItemListener {
        /** The item at position is losing the focus. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item at position has the focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }
}

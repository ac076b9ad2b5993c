/*
 * Focusable ConstraintLayout that zooms while focused. Its static scaleOnFocus holds the zoom
 * animation, which the other Scale widgets call from their own onFocusChanged.
 */
package com.lorrorex.study.tv.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A focusable ConstraintLayout that grows a little while it has the focus (TV remote).
 */
public class ScaleConstraintLayout extends ConstraintLayout {
    /**
     * At 1.05, a 200 px wide view is drawn 210 px wide. Scale affects drawing only, so
     * neighbouring views don't move.
     */
    private static final float FOCUS_SCALE = 1.05f;

    public ScaleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        scaleOnFocus(this, gainFocus);
    }

    /** The focus zoom that every Scale* widget shares: grow while focused, back to normal size after. */
    static void scaleOnFocus(View view, boolean gainFocus) {
        float scale = gainFocus ? FOCUS_SCALE : 1f;
        // The animation starts from the current scale, so a view that loses focus mid-zoom shrinks
        // back without a jump.
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}

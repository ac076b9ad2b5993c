/*
 * A TextView, made focusable, that zooms on focus through ScaleConstraintLayout's shared
 * animation.
 */
package com.lorrorex.study.tv.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A focusable TextView that grows a little while it has the focus (TV remote).
 */
public class ScaleTextView extends TextView {

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain TextView isn't focusable, so without this the remote could never reach it and it
        // would never zoom.
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        ScaleConstraintLayout.scaleOnFocus(this, gainFocus);
    }
}

/*
 * An EditText that zooms on focus through ScaleConstraintLayout's shared animation, with the same
 * scale and timing as the other Scale widgets.
 */
package com.lorrorex.study.tv.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that grows a little while it has the focus (TV remote).
 */
public class ScaleEditTextView extends EditText {

    public ScaleEditTextView(Context context, AttributeSet attrs) {
        // Unlike the other Scale widgets it makes no setFocusable call, because an EditText takes
        // focus by default.
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        ScaleConstraintLayout.scaleOnFocus(this, gainFocus);
    }
}

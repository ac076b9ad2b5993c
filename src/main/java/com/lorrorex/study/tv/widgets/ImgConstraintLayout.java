/*
 * Adds no behaviour of its own: it is focusable and zooms on focus exactly as
 * ScaleConstraintLayout does.
 */
package com.lorrorex.study.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ScaleConstraintLayout holding a poster, which ImageInfoUtil sizes.
 */
public class ImgConstraintLayout extends ScaleConstraintLayout {
    public ImgConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

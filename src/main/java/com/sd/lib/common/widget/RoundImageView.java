/*
 * Only the image drawn in onDraw is clipped. The view's background is drawn before onDraw, so it
 * keeps square corners.
 */
package com.sd.lib.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (6dp).
 */
public class RoundImageView extends AppCompatImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Converts 6dp to pixels once, at construction. For example, density 3 gives 18px.
     */
    private final float mRadius = 6 * getResources().getDisplayMetrics().density;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so it follows layout changes.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // save and restore limit the clip to this draw pass, so later drawing on the same canvas
        // is not clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

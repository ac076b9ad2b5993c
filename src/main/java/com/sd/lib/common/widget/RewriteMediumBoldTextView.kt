/*
 * Text view that thickens its glyphs by drawing them filled and stroked, and cuts text longer than
 * a set maximum. The constructor reads the stroke width and the maximum length from XML attributes
 * and applies both to the paint and the text. The setText override enforces the maximum on every
 * text change.
 */
package com.sd.lib.common.widget

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.sd.lib.common.R

open class RewriteMediumBoldTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**描边宽度*/
    private var mStrokeWidth = 0.9F

    /**最大长度*/
    private var mMaxLength: Int = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RewriteMediumBoldTextView,
                defStyleAttr, 0)
        mStrokeWidth = ta.getFloat(R.styleable.RewriteMediumBoldTextView_rewriteStrokeWidth, 0.9F)
        mMaxLength = ta.getInt(R.styleable.RewriteMediumBoldTextView_mediumMaxLength, 0)
        // The base constructor set the layout's text before the max length was read.
        if (mMaxLength != 0) text = text
        paint.strokeWidth = mStrokeWidth
        paint.style = Paint.Style.FILL_AND_STROKE
        ta.recycle()
    }

    /**
     * Changing the width at runtime also sets the style again, then redraws the view.
     */
    fun setStrokeWidth(width: Float) {
        paint.strokeWidth = width
        paint.style = Paint.Style.FILL_AND_STROKE
        invalidate()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // A maximum of 0 turns cutting off. For example, with a maximum of 5, "HelloWorld" (10
        // characters) is shown as "Hello...", and "Hi" is shown unchanged.
        if (mMaxLength == 0 || text.isNullOrEmpty() || text.length <= mMaxLength) {
            super.setText(text, type)
        } else {
            val spannableBuilder = SpannableStringBuilder(text.subSequence(0, mMaxLength))
                    .append("...")
            super.setText(spannableBuilder, type)
        }
    }
}

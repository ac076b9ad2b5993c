/*
 * Builds the view from an attribute set holding mediumMaxLength 5, stroke width 1.5 and a text. It
 * checks the paint and the text both after construction and after setText, using a view built
 * without attributes as the control.
 */
package com.sd.lib.common.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Paint;

import com.sd.lib.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: RewriteMediumBoldTextView strokes its glyphs and shortens text past mediumMaxLength with "...". */
@RunWith(RobolectricTestRunner.class)
public class RewriteMediumBoldTextViewTest {

    @Test
    public void strokesAndShortensPastTheMaxLength() {
        Context context = RuntimeEnvironment.getApplication();
        RewriteMediumBoldTextView view = new RewriteMediumBoldTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mediumMaxLength, "5").addAttribute(R.attr.rewriteStrokeWidth, "1.5")
                .addAttribute(android.R.attr.text, "abcdefgh").build());
        // Eight characters become the first five plus "...". setText is shortened the same way,
        // and a text of exactly five characters stays whole.
        assertEquals("abcde...", view.getText().toString());
        // Glyphs are drawn filled and stroked, using the stroke width from the attribute.
        assertEquals(Paint.Style.FILL_AND_STROKE, view.getPaint().getStyle());
        assertEquals(1.5f, view.getPaint().getStrokeWidth(), 0);
        view.setText("abcdefgh");
        assertEquals("abcde...", view.getText().toString());
        view.setText("abcde");
        assertEquals("abcde", view.getText().toString());

        // With no mediumMaxLength set, text is never shortened.
        RewriteMediumBoldTextView plain = new RewriteMediumBoldTextView(context);
        plain.setText("abcdefgh");
        assertEquals("abcdefgh", plain.getText().toString());
    }
}

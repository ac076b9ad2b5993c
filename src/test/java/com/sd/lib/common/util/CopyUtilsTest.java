/*
 * Copies a string with CopyUtils, then reads item 0 of the app clipboard's primary clip and the
 * latest toast text, and checks both.
 */
package com.sd.lib.common.util;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 15: CopyUtils puts the text on the clipboard and confirms with a toast. */
@RunWith(RobolectricTestRunner.class)
public class CopyUtilsTest {

    @Test
    public void copiesToTheClipboardAndToasts() {
        CopyUtils.copyToClipboard("TV100001");
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("TV100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }
}

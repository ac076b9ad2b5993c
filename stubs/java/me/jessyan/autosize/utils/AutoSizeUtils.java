// Stand-in for AndroidAutoSize's me.jessyan.autosize.utils.AutoSizeUtils (library not served): dp2px only.
package me.jessyan.autosize.utils;

import android.content.Context;

/**
 * Converts dp to whole pixels by the context's display density.
 */
public class AutoSizeUtils {

    /** dp to pixels with the context's display density, rounded. */
    public static int dp2px(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

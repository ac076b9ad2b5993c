/*
 * Feeds byte counts to CacheUtil.getFormatSize and halves to DoubleScaleUtil's rounding helpers.
 */
package com.sd.lib.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 15: CacheUtil.getFormatSize's 1024 steps and DoubleScaleUtil's half-up rounding. */
public class FormatSizeAndScaleTest {

    @Test
    public void getFormatSizeStepsBy1024AndRoundsHalfUp() {
        // Below 1024 bytes the result is "0K". 2.675 KB rounds half up to 2.68K, and the larger
        // units keep two decimals.
        assertEquals("0K", CacheUtil.getFormatSize(1023));
        assertEquals("2.68K", CacheUtil.getFormatSize(2.675 * 1024));
        assertEquals("5.00M", CacheUtil.getFormatSize(5 * 1024 * 1024));
        assertEquals("3.00GB", CacheUtil.getFormatSize(3.0 * (1 << 30)));
        assertEquals("2.00TB", CacheUtil.getFormatSize(2.0 * (1L << 40)));
    }

    @Test
    public void scaleUtilsRoundHalfUpToOneDecimal() {
        // 2.25 becomes 2.3 and 1.75f becomes 1.8, so a trailing 5 rounds up.
        assertEquals(2.3, DoubleScaleUtil.doubleRoundHalfUp(2.25), 0);
        assertEquals(1.8f, DoubleScaleUtil.floatRoundHalfUp(1.75f), 0);
    }
}

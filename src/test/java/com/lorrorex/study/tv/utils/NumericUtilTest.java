/*
 * Checks NumericUtil's two formatters. One parses a string and cuts it to one decimal under 千, 万
 * or 亿. The other rounds a double to two decimals, with grouping.
 */
package com.lorrorex.study.tv.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

/** Job 15: NumericUtil's units and cut-off decimals. */
public class NumericUtilTest {

    @Test
    public void formatBigNumPicksTheUnitAndCutsToOneDecimal() {
        // Empty or non-numeric strings give "0". 1990 gives 1.9千 and 10500 gives 1万, so the
        // decimal is cut rather than rounded, and a trailing .0 is dropped.
        assertEquals("0", NumericUtil.formatBigNum(""));
        assertEquals("0", NumericUtil.formatBigNum("12a"));
        assertEquals("999", NumericUtil.formatBigNum("999"));
        assertEquals("1千", NumericUtil.formatBigNum("1000"));
        assertEquals("1.9千", NumericUtil.formatBigNum("1990"));
        assertEquals("1万", NumericUtil.formatBigNum("10500"));
        assertEquals("1.2万", NumericUtil.formatBigNum("12345"));
        assertEquals("2.5亿", NumericUtil.formatBigNum("250000000"));
    }

    @Test
    public void formatNumberWithUnitKeepsTwoDecimals() {
        // The default locale is forced to US because the expected grouping comma and decimal point
        // depend on it. It is restored in finally so that later tests see the old locale.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("999.46", NumericUtil.formatNumberWithUnit(999.456));
            assertEquals("5.68千", NumericUtil.formatNumberWithUnit(5678));
            assertEquals("1,234.57万", NumericUtil.formatNumberWithUnit(12345678));
        } finally {
            Locale.setDefault(saved);
        }
    }
}

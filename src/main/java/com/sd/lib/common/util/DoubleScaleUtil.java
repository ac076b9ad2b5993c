package com.sd.lib.common.util;

import java.math.BigDecimal;

public class DoubleScaleUtil {
    /**
     * 四舍五入保留1位小数
     */
    public static double doubleRoundHalfUp(Double data) {
        // The exact binary value is rounded, so 0.15, stored just below 0.15, becomes 0.1. A null
        // argument throws.
        BigDecimal   b   =   new   BigDecimal(data.doubleValue());
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float floatRoundHalfUp(Float data) {
        BigDecimal   b   =   new   BigDecimal(data.floatValue());
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}

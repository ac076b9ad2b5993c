package com.sd.lib.common.util;

import java.math.BigDecimal;

public class DoubleScaleUtil {
    /**
     * 四舍五入保留1位小数
     */
    public static double doubleRoundHalfUp(Double data) {
        // The value as printed is rounded, so 0.15 becomes 0.2. A null argument throws.
        BigDecimal   b   =   new   BigDecimal(Double.toString(data));
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float floatRoundHalfUp(Float data) {
        BigDecimal   b   =   new   BigDecimal(Float.toString(data));
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}

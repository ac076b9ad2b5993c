/*
 * Maps integer device-type codes to constants that carry a display label, and getByCode turns a
 * code back into its constant.
 */
package com.sd.lib.common.enums;

public enum DeviceTypeEnum {

    UNKNOWN(0, "未知"),
    ANDROID(1, "安卓"),
    APPLE(2, "苹果");

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    DeviceTypeEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Uses a fixed switch rather than a scan, so a new constant also needs a case here; any code
     * other than 1 or 2 returns UNKNOWN, including 0 and negative values.
     */
    public static DeviceTypeEnum getByCode(int code) {
        switch (code) {
            case 1:
                return ANDROID;
            case 2:
                return APPLE;
            default:
                return UNKNOWN;
        }
    }
}

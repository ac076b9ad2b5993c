/*
 * PDN service states keyed by Integer code with a description; getByCode resolves a code to its
 * state and defaults to UNKNOWN, whose code is 0.
 */
package com.sd.lib.common.enums.bxy;

/**
 * @description PDN服务状态类型
 */
public enum PdnServiceStatusEnum {
    /**
     * 未知
     */
    UNKNOWN(0, "待下发"),
    /**
     * 待审核
     */
    AUDIT(1, "待审核"),
    /**
     * 部署中
     */
    DEPLOYING(2, "部署中"),
    /**
     * 服务中
     */
    SERVING(100, "服务中"),
    /**
     * 不可用
     */
    UNUSABLE(3, "不可用");

    private Integer code;

    private String desc;

    /**
     * Both sides are unboxed with intValue(), so a null code throws NullPointerException rather
     * than returning UNKNOWN; the codes are not sequential (SERVING is 100, UNUSABLE is 3), so 4
     * returns UNKNOWN.
     */
    public static PdnServiceStatusEnum getByCode(Integer code) {
        for (PdnServiceStatusEnum psse : PdnServiceStatusEnum.values()) {
            if (psse.getCode().intValue() == code.intValue()) {
                return psse;
            }
        }
        return UNKNOWN;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    PdnServiceStatusEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}

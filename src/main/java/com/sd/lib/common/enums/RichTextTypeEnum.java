/*
 * Rich-text content categories keyed by integer code with a description; getByCode resolves a code
 * to its category and falls back to UNKNOWN.
 */
package com.sd.lib.common.enums;

public enum RichTextTypeEnum {

    /**
     * 未知的类型
     */
    UNKNOWN(0, "未知"),

    /**
     * 常见问题的类型
     */
    COMMON_QUESTION(1, "常见问题"),

    /**
     * 学习天地的类型
     */
    STUDY_CENTER(2, "学习天地"),

    /**
     * 关于我们的类型
     */
    ABOUT_US(3, "关于我们"),

    /**
     * 联系客服的类型
     */
    CONTACT_SERVICE(4, "联系客服"),

    /**
     * 用户协议的类型
     */
    USER_AGREE(5, "用户协议"),

    /**
     * 隐私政策的类型
     */
    USER_SECRET(6, "隐私政策"),

    /**
     * 提货券购买协议的类型
     */
    USER_PICK_UP_CARD_AGREE(7, "提货券购买使用协议"),
    /**
     * 抢购结束时的文字提示语
     */
    BUY_END_TIPS(8, "抢购结束时的文字提示"),
    /**
     * 团购规则
     */
    GROUP_PURCHASE_RULE(9, "团购规则"),
    /**
     * 团购计算规则
     */
    GROUP_PURCHASE_COMPUTE_RULE(10, "团购计算规则"),

    /**
     * 充值说明
     */
    CHARGE_CREDIT_DESC(11, "充值说明"),

    /**
     * 充值协议
     */
    CHARGE_CREDIT_AGEREE(12, "充值协议");

    private int code;

    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The Integer argument is unboxed into the int field, so a null would throw
     * NullPointerException; every constant above passes a literal.
     */
    RichTextTypeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The codes run from 0 to 12 with no gaps, so 7 returns USER_PICK_UP_CARD_AGREE; 13 or any
     * negative value matches nothing and returns UNKNOWN, which is also what code 0 returns.
     */
    public static RichTextTypeEnum getByCode(int code) {
        for (RichTextTypeEnum rtte : RichTextTypeEnum.values()) {
            if (rtte.getCode() == code) {
                return rtte;
            }
        }
        return UNKNOWN;
    }
}

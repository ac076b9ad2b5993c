/*
 * States of a TV box remote-assistance connection, from waiting to link through linked to
 * unlinked, keyed by Integer code; getByCode maps a stored code back to its state.
 */
package com.sd.lib.common.enums.bxy;

/**
 * @description 远程协助连接状态
 */
public enum TvBoxRemoteHelpLinkStatusEnum {
    /**
     * 未知
     */
    UNKNOWN(-1, "未知"),
    /**
     * 无操作
     */
    NO_OPERATE(0, "无操作"),
    /**
     * 等待下发连接
     */
    WAIT_LINK(1, "等待下发连接"),
    /**
     * 连接中
     */
    LINKING(2, "连接中"),
    /**
     * 已连接
     */
    LINKED(3, "已连接"),
    /**
     * 等待下发断开连接
     */
    WAIT_UNLINK(4, "等待下发断开连接"),
    /**
     * 断开中
     */
    UNLINKING(5, "断开中"),
    /**
     * 已断开
     */
    UNLINKED(6, "已断开"),
    /**
     * This lone semicolon ends the constant list after the trailing comma on UNLINKED.
     */
    ;

    private Integer code;

    private String desc;

    /**
     * Compares unboxed int values, so a null argument throws NullPointerException; every code from
     * -1 to 6 is mapped, so 7 or any other value returns UNKNOWN.
     */
    public static TvBoxRemoteHelpLinkStatusEnum getByCode(Integer code) {
        for (TvBoxRemoteHelpLinkStatusEnum tbrhlse : TvBoxRemoteHelpLinkStatusEnum.values()) {
            if (tbrhlse.getCode().intValue() == code.intValue()) {
                return tbrhlse;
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


    TvBoxRemoteHelpLinkStatusEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}

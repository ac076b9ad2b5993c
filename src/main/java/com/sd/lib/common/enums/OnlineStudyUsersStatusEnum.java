/*
 * Status codes for online study users, each paired with display text; getByCode turns an integer
 * from a request or a record back into a constant.
 */
package com.sd.lib.common.enums;

public enum OnlineStudyUsersStatusEnum {
    //未定义的异常状态
    UNKNOWN(-1, "未定义的异常"),
    /**
     * 请求时在线学习用户状态为所有
     */
    ALL(0, "全部"),
    /**
     * 激活用户状态为待激活
     */
    WAIT_ACTIVE(1, "待激活"),
    /**
     * 激活用户状态为封禁
     */
    FORBIDDEN(2, "封禁"),
    /**
     * 激活用户状态为正常
     */
    ACTIVED(100, "正常");

    private int code;

    private String msg;

    OnlineStudyUsersStatusEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }


    /**
     * Scans values() in declaration order and returns the first match; the codes have gaps
     * (ACTIVED is 100), so 3 or 99 falls through to UNKNOWN, while -1 matches UNKNOWN directly.
     */
    public static OnlineStudyUsersStatusEnum getByCode(int code) {
        for (OnlineStudyUsersStatusEnum osuse : OnlineStudyUsersStatusEnum.values()) {
            if (osuse.getCode() == code) {
                return osuse;
            }
        }
        return UNKNOWN;
    }
}

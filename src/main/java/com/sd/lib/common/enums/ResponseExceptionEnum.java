/*
 * Response error codes paired with user-facing messages; getByCode maps a numeric code from a
 * response back to its constant, so callers can branch on it or show its msg.
 */
package com.sd.lib.common.enums;

public enum ResponseExceptionEnum {
    //未定义的异常状态
    UNKNOWN(-1, "未定义的异常"),
    //不符合规范的APP版本
    APP_VERSION_TOO_LOW(113, "您的APP版本过低，请进行升级！"),
    //访问接口无token必传的异常
    TOKEN_NULL_REQUEST(1003, "token必传，非法请求!"),
    //访问接口token过期的异常
    TOKEN_EXPEIRED_REQUEST(1004, "token过期，请刷新token!"),
    //访问接口token未匹配到用户的异常
    TOKEN_NO_AVAILABLE_USER_REQUEST(1005, "token未匹配到有效用户!"),
    //用户身份已被拉黑或删除
    YOU_HAS_BLACKLIST_OR_DELETE(1023, "用户已被系统拉黑或删除！"),
    /**
     * 账号设备限制
     */
    ALLOW_ONE_EQUIPMENT(1056, "账号仅允许同时登录一台设备，请现在其他设备退出后重新登陆！");

    /**
     * The codes are all distinct, so the first match that getByCode finds is the only match.
     */
    private int code;

    private String msg;

    ResponseExceptionEnum(int code, String msg) {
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
     * Looks for an exact code match over values(); a code not listed here, such as 200 or 1006,
     * returns UNKNOWN with code -1, the same result as an explicit -1.
     */
    public static ResponseExceptionEnum getByCode(int code) {
        for (ResponseExceptionEnum ree : ResponseExceptionEnum.values()) {
            if (ree.getCode() == code) {
                return ree;
            }
        }
        return UNKNOWN;
    }
}

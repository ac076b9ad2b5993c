/*
 * Serializable record of a third-party account binding; Lombok @Data generates its accessors, and
 * isBind starts at 0.
 */
package com.sd.lib.common.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class AccountBindInfo implements Serializable {
    /**
     * 是否绑定第三方
     */
    private Integer isBind = 0;
    /**
     * 第三方 昵称
     */
    private String nickName;
    /**
     * 第三方 头像
     */
    private String avatar;

}

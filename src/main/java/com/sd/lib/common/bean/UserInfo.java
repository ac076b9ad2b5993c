/*
 * Serializable user account record; Lombok @Data generates accessors, and its equals and hashCode
 * compare every field.
 */
package com.sd.lib.common.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfo implements Serializable {
    private Long id;
    private String account;
    // 密码
    private String password;
    // 设备信息
    private String deviceInfo;
    // 到期日期
    private String expiredTime;
    // 状态
    private int status;

}

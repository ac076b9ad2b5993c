/*
 * Event that carries the UserInfo when the login state changes, created through the builder Lombok
 * generates.
 */
package com.sd.lib.common.event;

import com.sd.lib.common.bean.UserInfo;

import lombok.Builder;
import lombok.Data;

/**
 * 用户登陆/退出登陆的事件
 */
@Data
@Builder
public class UserLoginStatusChangeEvent {

    private UserInfo userInfo;
}

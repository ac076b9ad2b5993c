/*
 * Event that carries the changed UserInfo and is created through the builder Lombok generates.
 */
package com.sd.lib.common.event;

import com.sd.lib.common.bean.UserInfo;

import lombok.Builder;
import lombok.Data;

/**
 * 用户信息变更的事件
 */
@Data
@Builder
public class UserInfoChangeEvent {
    private UserInfo userInfo;
}

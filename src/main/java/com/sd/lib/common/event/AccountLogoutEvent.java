package com.sd.lib.common.event;

import lombok.Builder;
import lombok.Data;

/**
 * 账号登出的事件
 */
@Data
@Builder
public class AccountLogoutEvent {
}

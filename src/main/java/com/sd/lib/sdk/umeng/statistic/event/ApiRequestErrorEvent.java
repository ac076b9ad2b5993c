/*
 * Lombok's builder fills these fields and its toString lists them when the event is logged. Fields
 * the builder never set print as null.
 */
package com.sd.lib.sdk.umeng.statistic.event;

import com.sd.lib.sdk.umeng.statistic.enums.ApiRequestFailedType;

import lombok.Builder;
import lombok.ToString;

/**
 * 接口请求失败事件（超时或非200）
 */
@Builder
@ToString
public class ApiRequestErrorEvent {
    private String apiName;
    private ApiRequestFailedType failedType;
    private String failedMsg;
    private String requestParam;
    // 超时时为空
    private Integer httpResponseStatus;
}

package com.sd.lib.sdk.umeng.statistic.enums;

/**
 * 接口请求失败类型
 */
public enum ApiRequestFailedType {
    // 请求超时
    TIME_OUT,
    // 服务器状态码非200
    HTTP_STATUS_NOT_200
}

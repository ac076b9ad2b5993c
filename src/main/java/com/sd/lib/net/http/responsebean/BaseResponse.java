/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these three fields.
 */
package com.sd.lib.net.http.responsebean;

import lombok.Data;

/**
 * 接口返回：code 为 0 表示成功，msg 为提示，data 为内容
 */
@Data
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
}

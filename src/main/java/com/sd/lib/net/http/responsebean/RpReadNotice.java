package com.sd.lib.net.http.responsebean;

/**
 * 无调用方读取其内容
 */
public class RpReadNotice extends BaseResponse<Object> {
}

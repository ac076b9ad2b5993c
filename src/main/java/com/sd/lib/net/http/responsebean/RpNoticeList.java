package com.sd.lib.net.http.responsebean;

/**
 * 无调用方读取其内容
 */
public class RpNoticeList extends BaseResponse<Object> {
}

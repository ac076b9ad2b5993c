/*
 * Declares a response whose ResponseData holds a single playUrl string, with Lombok supplying
 * getPlayUrl, setPlayUrl, equals, hashCode and toString.
 */
package com.sd.lib.net.http.responsebean.study_responsebean;

import com.sd.lib.net.http.responsebean.BaseResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpCoursePlayUrl extends BaseResponse<RpCoursePlayUrl.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        String playUrl;
    }
}

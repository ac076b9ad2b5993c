/*
 * Declares a response whose ResponseData carries a single playUrl string, reached through the
 * Lombok-generated getPlayUrl and setPlayUrl.
 */
package com.sd.lib.net.http.responsebean.study_responsebean;

import com.sd.lib.net.http.responsebean.BaseResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpCollectCategory extends BaseResponse<RpCollectCategory.ResponseData> {
    /**
     * It has the same field as RpCoursePlayUrl's ResponseData, yet it is a distinct type.
     */
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        String playUrl;
    }
}

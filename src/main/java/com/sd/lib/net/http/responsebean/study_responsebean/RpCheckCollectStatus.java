/*
 * Declares a response whose ResponseData holds one boolean flag.
 */
package com.sd.lib.net.http.responsebean.study_responsebean;

import com.sd.lib.net.http.responsebean.BaseResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpCheckCollectStatus extends BaseResponse<RpCheckCollectStatus.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        /**
         * Lombok drops the "is" prefix on boolean fields, so the accessors are isCollect() and
         * setCollect(boolean).
         */
        boolean isCollect;
    }
}

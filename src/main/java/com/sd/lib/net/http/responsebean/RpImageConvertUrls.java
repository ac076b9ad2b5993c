/*
 * A response whose data carries a String array named fileUrls. equals and hashCode include the
 * inherited code, msg and data.
 */
package com.sd.lib.net.http.responsebean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpImageConvertUrls extends BaseResponse<RpImageConvertUrls.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        String[] fileUrls;
    }
}

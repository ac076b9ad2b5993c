/*
 * A response whose data holds an AppVersion under appVersionInfo. Lombok adds accessors, and
 * callSuper makes equals include the inherited fields.
 */
package com.sd.lib.net.http.responsebean;

import com.sd.lib.common.bean.AppVersion;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpCheckUpdate extends BaseResponse<RpCheckUpdate.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        AppVersion appVersionInfo;
    }
}

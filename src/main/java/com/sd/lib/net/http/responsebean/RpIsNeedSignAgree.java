/*
 * A response whose data carries one Integer isNeedSign, which stays null when the JSON omits it.
 * Lombok adds accessors.
 */
package com.sd.lib.net.http.responsebean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpIsNeedSignAgree extends BaseResponse<RpIsNeedSignAgree.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        Integer isNeedSign;
    }
}

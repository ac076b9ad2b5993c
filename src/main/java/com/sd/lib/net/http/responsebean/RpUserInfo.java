/*
 * A response whose data holds the UserInfo under onlineStudyUser. Lombok adds accessors, and
 * callSuper makes equals include the inherited fields.
 */
package com.sd.lib.net.http.responsebean;

import com.sd.lib.common.bean.UserInfo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpUserInfo extends BaseResponse<RpUserInfo.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        UserInfo onlineStudyUser;
    }
}

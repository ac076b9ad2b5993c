/*
 * Declares the response for category detail: RpCategoryDetail binds BaseResponse to its nested
 * ResponseData, which carries one ChildCategory, and Lombok generates its accessors, equality and
 * toString.
 */
package com.sd.lib.net.http.responsebean.study_responsebean;

import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.net.http.responsebean.BaseResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpCategoryDetail extends BaseResponse<RpCategoryDetail.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        ChildCategory categoryDetail;
    }
}

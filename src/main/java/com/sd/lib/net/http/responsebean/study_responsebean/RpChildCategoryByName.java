/*
 * Declares a response that binds BaseResponse to a ResponseData wrapping one FilterListBean in the
 * filterList field. Lombok generates getFilterList and setFilterList, plus equality and toString.
 */
package com.sd.lib.net.http.responsebean.study_responsebean;

import com.sd.lib.common.bean.study.FilterListBean;
import com.sd.lib.net.http.responsebean.BaseResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpChildCategoryByName extends BaseResponse<RpChildCategoryByName.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        FilterListBean filterList;
    }
}

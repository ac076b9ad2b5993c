/*
 * Declares a response whose ResponseData holds a list of ChildCategory objects. RpChildCategory's
 * equals and hashCode also call BaseResponse's through callSuper, and ResponseData compares by its
 * list.
 */
package com.sd.lib.net.http.responsebean.study_responsebean;

import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.net.http.responsebean.BaseResponse;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpChildCategory extends BaseResponse<RpChildCategory.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        List<ChildCategory> childCategoryList;
    }
}

/*
 * Declares a response whose ResponseData carries two lists of CollectCategoryInfo, collectList and
 * playHistoryList, which share one element type. Lombok generates accessors for both lists and
 * includes both in equality.
 */
package com.sd.lib.net.http.responsebean.study_responsebean;

import com.sd.lib.common.bean.study.CollectCategoryInfo;
import com.sd.lib.net.http.responsebean.BaseResponse;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpCollectCategoryList extends BaseResponse<RpCollectCategoryList.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        List<CollectCategoryInfo> collectList;
        List<CollectCategoryInfo> playHistoryList;
    }
}

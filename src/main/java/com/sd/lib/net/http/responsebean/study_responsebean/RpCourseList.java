/*
 * Declares a response that binds BaseResponse to a ResponseData holding a CourseInfo list. Outer
 * equality and hashCode also defer to BaseResponse through callSuper, and inner equality compares
 * courseList.
 */
package com.sd.lib.net.http.responsebean.study_responsebean;

import com.sd.lib.common.bean.study.CourseInfo;
import com.sd.lib.net.http.responsebean.BaseResponse;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpCourseList extends BaseResponse<RpCourseList.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        List<CourseInfo> courseList;
    }
}

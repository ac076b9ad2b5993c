/*
 * Groups CourseInfo entries under a single group name.
 */
package com.sd.lib.common.bean.study;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes groupName, then groupDetail.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EpisodeBean {
    private String groupName;
    private List<CourseInfo> groupDetail;

}

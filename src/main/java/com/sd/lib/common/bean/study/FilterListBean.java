/*
 * Bundles subject names, version names and a ChildCategory list.
 */
package com.sd.lib.common.bean.study;

import java.util.List;

import lombok.Data;

@Data
public class FilterListBean {
    List<String> subjectName;
    List<String> versionName;
    List<ChildCategory> categoryList;

}

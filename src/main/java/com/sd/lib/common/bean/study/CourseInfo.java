/*
 * Describes one course: its name, original and playable URLs, free flag and owning category id.
 */
package com.sd.lib.common.bean.study;

import lombok.Data;

@Data
public class CourseInfo {
    /**
     * ID
     */
    private Long id;
    /**
     * 名称
     */
    private String name;
    /**
     * 原链接
     */
    private String originalPlayUrl;
    /**
     * 播放链接
     */
    private String playUrl;
    /**
     * 是否免费课程
     */
    private int isFree;
    /**
     * 目录id
     */
    private Long categoryId;

    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int sort;
}

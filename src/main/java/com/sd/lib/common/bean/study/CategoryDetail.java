/*
 * Holds the details of one category: name, cover, teacher, play count, introduction, type and
 * parent id. Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.sd.lib.common.bean.study;

import lombok.Data;

/**
 * 类目详情信息
 */
@Data
public class CategoryDetail {
    /**
     * ID
     */
    private Long id;
    /**
     * 名称
     */
    private String name;
    /**
     * 封面
     */
    private String cover;
    /**
     * 老师
     */
    private String teacher;
    /**
     * 播放量
     */
    private Long playCount;
    /**
     * 简介
     */
    private String introduction;

    /**
     * 类型
     */
    private int type;
    /**
     * 父类目录
     */
    private Long parentId;

    /**
     * The sort key is a primitive int, so it reads 0 when never set.
     */
    private int sort;

}

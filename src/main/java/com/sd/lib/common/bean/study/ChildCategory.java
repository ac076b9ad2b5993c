/*
 * Serializable category record with the same fields as CategoryDetail, except that the play count
 * is a double rather than a Long.
 */
package com.sd.lib.common.bean.study;

import java.io.Serializable;

import lombok.Data;

@Data
public class ChildCategory implements Serializable {

    /**
    *类目id
    **/
    private Long id;

    /**
     *类目名称
     */
    private String name;

    /**
     *封面
     */
    private String cover;

    /**
     *播放量
     */
    private double playCount;

    /**
     *老师
     */
    private String teacher;

    /**
     *简介
     */
    private String introduction;

    /**
     *类目标识
     */
    private int type;

    /**
     *父目录id
     */
    private Long parentId;

    /**
     * The sort key is a primitive int, so it defaults to 0 rather than null.
     */
    private int sort;
}

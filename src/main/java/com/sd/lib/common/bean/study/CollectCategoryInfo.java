package com.sd.lib.common.bean.study;

import java.io.Serializable;

import lombok.Data;

/**
* 收藏课程
**/
@Data
public class CollectCategoryInfo implements Serializable {

    /**
     * id主键
     */
    private Long id;

    /**
     * 客户id
     */
    private Long userId;
    /**
     * 类型
     */
    private Integer type;

    /**
     * 类目id
     */
    private Long categoryId;

    /**
     * 课程id
     */
    private Long courseId;

    /**
     * 额外信息
     */
    private String extraInfo;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 更新时间
     */
    private String updateTime;

}

/*
 * Data holder for a notice; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.sd.lib.common.bean;

import lombok.Data;

/**
 * 公告
 */
@Data
public class Notice {
    private Long id;
    private Long userId;
    private String title;
    private String summary;
    private String thumbPic;
    private String content;
    private Integer type;
    /*是否强制阅读*/
    private int isForceRead;
    /**
     * Starts false until set; Lombok names its getter isHasRead.
     */
    private boolean hasRead = false;
    private String createTime;
    private String createTimeLabel;
    private String updateTime;
}

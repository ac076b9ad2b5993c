/*
 * Holds one rich-text record with type, sort order and timestamps; Lombok @Data supplies
 * accessors.
 */
package com.sd.lib.common.bean;

import lombok.Data;

@Data
public class RichText {
    private Long id;
    private int type;
    private String title;
    private String content;
    private Integer sort;
    private String createTime;
    private String updateTime;
}

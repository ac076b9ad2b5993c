/*
 * Pairs a label title with its icon; Lombok @Data generates the accessors.
 */
package com.sd.lib.common.bean;

import lombok.Data;

@Data
public class UserLabel {
    /**
     * 标签标题
     */
    private String label;

    /**
     * 标签图标
     */
    private String labelIcon;
}

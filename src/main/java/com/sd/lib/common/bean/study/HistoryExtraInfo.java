/*
 * Holds a cover URL and name, with Lombok-generated accessors.
 */
package com.sd.lib.common.bean.study;

import lombok.Data;

@Data
public class HistoryExtraInfo {
    private String coverUrl;
    private String name;
}

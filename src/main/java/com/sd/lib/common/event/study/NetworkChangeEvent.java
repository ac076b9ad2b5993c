/*
 * Carries an int network type; Lombok generates accessors, equality and a builder.
 */
package com.sd.lib.common.event.study;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class NetworkChangeEvent {
    /**
     * 网络状态
     */
    private int networkType;
}

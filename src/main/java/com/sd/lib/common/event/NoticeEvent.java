/*
 * Event object that carries a notice together with its display data; Lombok generates the
 * accessors and a builder, and @Builder.Default keeps each field initializer when the builder
 * leaves that field unset.
 */
package com.sd.lib.common.event;

import com.sd.lib.common.bean.Notice;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class NoticeEvent {
    /**
     * 通知对象
     */
    private Notice notice;

    @Builder.Default
    private String title = "通知";

    /**
     * 通知的小图标
     */
    @Builder.Default
    private String noticeIcon = "https://assets.example/photos/ic_notice.png";

    /**
     * 最后一条消息时间
     */
    @Builder.Default
    private Long lastMessageTime = 0L;

    /**
     * 未读的数量
     */
    private int unreadCount;

    /**
     * 是否为实时消息
     * 1：是实时消息
     * 0：是系统消息
     */
    private int isInstanceEvent;
}

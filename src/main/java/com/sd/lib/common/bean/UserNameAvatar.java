/*
 * Serializable pair of nickname and avatar, with accessors generated by Lombok @Data.
 */
package com.sd.lib.common.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserNameAvatar implements Serializable {
    private String nickName;
    private String avatar;
}

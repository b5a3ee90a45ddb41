package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's SessionTypeEnum: a one-to-one or a team session.
 */
public enum SessionTypeEnum {
    /**
     * The SDK's enum also has other session types, such as ChatRoom.
     */
    P2P, Team
}

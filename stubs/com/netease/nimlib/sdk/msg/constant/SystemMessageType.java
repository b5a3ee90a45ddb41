package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's SystemMessageType: the kinds of system messages.
 */
public enum SystemMessageType {
    /**
     * This stub has only AddFriend; the SDK's enum also has team application and invitation kinds.
     */
    AddFriend
}

package com.netease.nimlib.sdk.friend.constant;

/**
 * Stand-in for the NetEase IM SDK's FriendFieldEnum: the friend fields that can be updated.
 */
public enum FriendFieldEnum {
    /**
     * The real SDK also has an EXTENSION field.
     */
    ALIAS
}

package com.netease.nimlib.sdk.team.constant;

/**
 * Stand-in for the NetEase IM SDK's TeamFieldEnum: the team fields an update can carry.
 */
public enum TeamFieldEnum {
    /**
     * This stub has only ICON; the SDK's enum has many more team fields, such as the name.
     */
    ICON
}

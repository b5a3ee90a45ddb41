package com.netease.nimlib.sdk.team.constant;

/**
 * Stand-in for the NetEase IM SDK's TeamTypeEnum: a normal or an advanced team.
 */
public enum TeamTypeEnum {
    Normal, Advanced
}

package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK's QueryDirectionEnum: query messages older or newer than the
 * anchor.
 */
public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}

package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's MsgDirectionEnum: a message the account sent (Out) or got (In).
 */
public enum MsgDirectionEnum {
    Out, In
}

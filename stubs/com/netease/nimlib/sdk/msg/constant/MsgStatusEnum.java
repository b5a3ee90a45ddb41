package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's MsgStatusEnum: sending, sent (success) or failed for the
 * sender's copy; unread or read for the receiver's.
 */
public enum MsgStatusEnum {
    /**
     * The SDK's enum also has draft.
     */
    sending, success, fail, unread, read
}

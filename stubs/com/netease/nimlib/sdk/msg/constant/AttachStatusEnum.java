package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's AttachStatusEnum: where an attachment's file transfer stands.
 */
public enum AttachStatusEnum {
    def, transferring, transferred, fail
}

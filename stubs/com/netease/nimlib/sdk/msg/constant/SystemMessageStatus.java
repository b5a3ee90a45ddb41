package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's SystemMessageStatus: init when delivered; the extension
 * values are the app's own marks.
 */
public enum SystemMessageStatus {
    /**
     * The SDK's enum also has passed, declined, ignored and expired.
     */
    init, extension1, extension2
}

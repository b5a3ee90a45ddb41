package com.netease.nimlib.sdk.friend.constant;

/**
 * Stand-in for the NetEase IM SDK's VerifyType: add a friend at once, or ask the other first.
 */
public enum VerifyType {
    DIRECT_ADD, VERIFY_REQUEST
}

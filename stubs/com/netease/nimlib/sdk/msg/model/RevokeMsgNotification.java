package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK's RevokeMsgNotification: the receiver's copy of a message its
 * sender took back.
 */
public class RevokeMsgNotification {
    private final IMMessage message;

    public RevokeMsgNotification(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}

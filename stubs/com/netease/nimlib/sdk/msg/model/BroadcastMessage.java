package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK's BroadcastMessage: a message the server sends to every user.
 */
public class BroadcastMessage {
    private final String content;

    public BroadcastMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase IM SDK's MsgAttachment: a message's attachment, sent as the JSON text
 * it makes.
 */
public interface MsgAttachment {
    String toJson(boolean send);
}

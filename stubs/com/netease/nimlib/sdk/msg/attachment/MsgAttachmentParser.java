package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase IM SDK's MsgAttachmentParser: turns a custom attachment's JSON text
 * back into the app's attachment on the receiving side.
 */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}

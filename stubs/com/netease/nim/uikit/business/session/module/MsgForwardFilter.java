package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the NetEase IM UI kit's MsgForwardFilter: messages the chat may not forward. */
public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}

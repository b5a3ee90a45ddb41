package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase IM SDK's IMMessageFilter: the app's rule for incoming messages not to
 * keep (MsgService.registerIMMessageFilter).
 */
public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}

package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the NetEase IM UI kit's ModuleProxy: what the chat screen does for its parts. */
public interface ModuleProxy {
    /** Sends the message in this session; false when the customization refused it. */
    boolean sendMessage(IMMessage msg);
}

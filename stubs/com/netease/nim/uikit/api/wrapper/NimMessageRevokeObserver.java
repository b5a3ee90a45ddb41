package com.netease.nim.uikit.api.wrapper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

/**
 * Stand-in for the NetEase IM UI kit's NimMessageRevokeObserver: puts a tip ("对方撤回了一条消息")
 * into the session in place of a message its sender revoked.
 */
public class NimMessageRevokeObserver implements Observer<RevokeMsgNotification> {
    @Override
    public void onEvent(RevokeMsgNotification notification) {
        IMMessage revoked = notification.getMessage();
        IMMessage tip = MessageBuilder.createTipMessage(revoked.getSessionId(), revoked.getSessionType());
        // Null names the sender; the kit passes the notification's revoking account instead.
        tip.setContent(MessageRevokeTip.getRevokeTipContent(revoked, null));
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }
}

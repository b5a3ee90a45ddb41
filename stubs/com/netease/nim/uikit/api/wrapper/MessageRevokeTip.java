package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the NetEase IM UI kit's MessageRevokeTip: the text that replaces a revoked message. */
public class MessageRevokeTip {
    /** Who revoked it (the sender when revokeAccount is null): "你", "对方" or, in a team, the name. */
    public static String getRevokeTipContent(IMMessage item, String revokeAccount) {
        String account = revokeAccount != null ? revokeAccount : item.getFromAccount();
        String who;
        if (account != null && account.equals(NimUIKit.getAccount())) {
            who = "你";
        } else if (item.getSessionType() == SessionTypeEnum.P2P) {
            who = "对方";
        } else {
            who = "\"" + NimUIKitImpl.getDisplayName(account) + "\"";
        }
        return who + "撤回了一条消息";
    }
}

/*
 * Unlike the SDK's SystemMessageService, which is an interface obtained from NIMClient.getService,
 * this is a plain class that reads and changes the current account's list held by NimCloud.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NetEase IM SDK's SystemMessageService: the current account's system messages,
 * latest first, and their read flags and statuses.
 */
public class SystemMessageService {

    public List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        return querySystemMessageByTypeBlock(null, offset, limit);
    }

    /** With types null, every type. */
    public List<SystemMessage> querySystemMessageByTypeBlock(List<SystemMessageType> types, int offset, int limit) {
        List<SystemMessage> all = NimCloud.systemMessages(NimCloud.account());
        List<SystemMessage> found = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (types == null || types.contains(all.get(i).getType())) {
                found.add(all.get(i));
            }
        }
        return new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())));
    }

    public void setSystemMessageRead(long messageId) {
        SystemMessage message = find(messageId);
        if (message != null) {
            message.setUnread(false);
        }
    }

    public void setSystemMessageStatus(long messageId, SystemMessageStatus status) {
        SystemMessage message = find(messageId);
        if (message != null) {
            message.setStatus(status);
        }
    }

    public void resetSystemMessageUnreadCount() {
        for (SystemMessage message : NimCloud.systemMessages(NimCloud.account())) {
            message.setUnread(false);
        }
    }

    private SystemMessage find(long messageId) {
        for (SystemMessage message : NimCloud.systemMessages(NimCloud.account())) {
            if (message.getMessageId() == messageId) {
                return message;
            }
        }
        return null;
    }
}

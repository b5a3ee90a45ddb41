package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

/**
 * Stand-in for the NetEase IM SDK's MsgService, on the in-process cloud (NimCloud): sends and
 * stores messages for both sides, queries the current account's local messages and cloud
 * history, and keeps its recent contacts and unread counts.
 */
public class MsgService {

    /** Sends as the current account; resending a stored message replaces it. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NimCloud.account() == null) {
            return NimCloud.done(false);
        }
        return NimCloud.answer(NimCloud.sendMessage(NimCloud.account(), message), null);
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (NimCloud.account() == null) {
            return NimCloud.done(false);
        }
        NimCloud.sendCustomNotification(notification);
        return NimCloud.done(true);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimCloud.parser = parser;
    }

    /** Incoming messages the filter ignores are not kept. */
    public void registerIMMessageFilter(IMMessageFilter filter) {
        NimCloud.filter = filter;
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        NimCloud.saveMessageToLocal(message, notify);
        return NimCloud.done(true);
    }

    public void updateIMMessage(IMMessage message) {
        NimCloud.updateMessage(message);
    }

    /** The in-process cloud keeps files in place, so the attachment is there at once. */
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        message.setAttachStatus(AttachStatusEnum.transferred);
        NimCloud.updateMessage(message);
        NimCloud.emit(NimCloud.MSG_STATUS, message);
        return NimCloud.done(true);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return NimCloud.messagesByUuid(uuids);
    }

    /** Local messages of the anchor's session next to the anchor. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        return NimCloud.answer(200, NimCloud.query(anchor, direction == QueryDirectionEnum.QUERY_OLD, limit, asc, false));
    }

    /** Cloud history of the anchor's session before the anchor, latest first. */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // persist is ignored here, unlike the SDK, where it decides whether the pulled messages
        // are also saved locally.
        return NimCloud.answer(200, NimCloud.query(anchor, true, limit, false, true));
    }

    public void deleteChattingHistory(IMMessage message) {
        NimCloud.deleteMessage(message);
    }

    /** Deletes the session's local messages; the cloud history stays. */
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NimCloud.clearHistory(account, sessionType);
    }

    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        return NimCloud.answer(NimCloud.revoke(message), null);
    }

    /** No anti-spam word list is loaded, so content always passes unchanged (operator 0). */
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return new LocalAntiSpamResult(0, content);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimCloud.answer(200, NimCloud.recentContacts());
    }

    public void deleteRecentContact(RecentContact recent) {
        NimCloud.deleteRecentContact(recent);
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimCloud.clearUnreadCount(account, sessionType);
    }

    public int getTotalUnreadCount() {
        return NimCloud.totalUnreadCount();
    }

    /**
     * The session the user has open (null for none): its incoming messages arrive read and its
     * unread count is cleared.
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimCloud.chattingAccount = account;
        if (account != null) {
            NimCloud.clearUnreadCount(account, sessionType);
        }
    }
}

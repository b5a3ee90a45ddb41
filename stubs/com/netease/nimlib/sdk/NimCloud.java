package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the NetEase IM cloud behind the SDK: one in-process service shared by every client
 * in the JVM, kept for the JVM's life. Per account it keeps the user info fields, the messages
 * (the account's local copies and its cloud history), the recent contacts with unread counts, the
 * friends with their aliases, the black and mute lists, the system messages and the custom
 * notifications that wait for an offline receiver.
 * The client (what NIMClient.init starts) is the current account, its status, the observers and
 * the attachment parser and message filter that the app registers.
 * The services of the SDK stand-in answer from here; updateUserInfo and sendMessage are also the
 * cloud's server API, for the server stand-in and tests (accounts are known once they logged in
 * or got user info).
 */
public class NimCloud {

    /** The kinds of observed events, the keys of the observer lists. */
    public static final String ONLINE_STATUS = "onlineStatus";
    public static final String RECEIVE_MESSAGE = "receiveMessage";
    public static final String MSG_STATUS = "msgStatus";
    public static final String RECENT_CONTACT = "recentContact";
    public static final String RECENT_CONTACT_DELETED = "recentContactDeleted";
    public static final String REVOKE_MESSAGE = "revokeMessage";
    public static final String CUSTOM_NOTIFICATION = "customNotification";
    public static final String BROADCAST_MESSAGE = "broadcastMessage";
    public static final String SYSTEM_MESSAGE = "systemMessage";
    public static final String FRIEND_CHANGED = "friendChanged";
    public static final String BLACK_LIST_CHANGED = "blackListChanged";
    public static final String MUTE_LIST_CHANGED = "muteListChanged";
    public static final String USER_INFO_UPDATE = "userInfoUpdate";

    // The client, started afresh by each NIMClient.init.
    static String account;
    static StatusCode status = StatusCode.INVALID;
    static SDKOptions options = new SDKOptions();
    static boolean notificationToggle;
    private static final Map<String, List<Observer>> observers = new HashMap<>();
    public static MsgAttachmentParser parser;
    public static IMMessageFilter filter;
    public static String chattingAccount;

    // The cloud.
    private static final Map<String, Map<UserInfoFieldEnum, Object>> users = new HashMap<>();
    private static final Map<String, List<Message>> messages = new HashMap<>();
    private static final Map<String, List<Message>> histories = new HashMap<>();
    private static final Map<String, Map<String, Recent>> recents = new HashMap<>();
    private static final Map<String, Map<String, Friend>> friends = new HashMap<>();
    private static final Map<String, Set<String>> blackLists = new HashMap<>();
    private static final Map<String, Set<String>> muteLists = new HashMap<>();
    private static final Map<String, List<SystemMessage>> systemMessages = new HashMap<>();
    private static final Map<String, List<CustomNotification>> offlineNotifications = new HashMap<>();
    private static long lastSeq;
    private static long lastSystemMessageId;

    // ---------------------------------------------------------------- client

    static void start(LoginInfo info, SDKOptions sdkOptions) {
        observers.clear();
        parser = null;
        filter = null;
        chattingAccount = null;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
        account = null;
        status = StatusCode.UNLOGIN;
        if (info != null) {
            login(info);
        }
    }

    /** The account the client is logged in as, or null. */
    public static String account() {
        return account;
    }

    /** Signs in with a non-empty account and token; the account becomes the current one. */
    public static boolean login(LoginInfo info) {
        chattingAccount = null;
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            account = null;
            setStatus(StatusCode.PWD_ERROR);
            return false;
        }
        account = info.getAccount();
        fields(account);
        setStatus(StatusCode.LOGINED);
        List<CustomNotification> waiting = offlineNotifications.remove(account);
        if (waiting != null) {
            for (CustomNotification notification : waiting) {
                emit(CUSTOM_NOTIFICATION, notification);
            }
        }
        return true;
    }

    public static void logout() {
        account = null;
        chattingAccount = null;
        status = StatusCode.UNLOGIN;
    }

    private static void setStatus(StatusCode code) {
        status = code;
        log("status " + code + " account " + account);
        emit(ONLINE_STATUS, code);
    }

    /**
     * Appends a line to the client's log, where the real SDK keeps it:
     * sdkStorageRootPath/log/nim_sdk.log (nothing without a root path).
     */
    private static void log(String line) {
        if (options.sdkStorageRootPath == null) {
            return;
        }
        File file = new File(options.sdkStorageRootPath, "log/nim_sdk.log");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            // A log that cannot be written is left out.
        }
    }

    // ---------------------------------------------------------------- answers and events

    /** A future answered with the code (200 = success) on the main looper. */
    public static <T> AbortableFuture<T> answer(final int code, final T result) {
        return new AbortableFuture<T>() {
            private boolean aborted;

            @Override
            public void setCallback(final RequestCallback<T> callback) {
                if (callback == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (aborted) {
                            return;
                        }
                        if (code == 200) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(code);
                        }
                    }
                });
            }

            @Override
            public boolean abort() {
                aborted = true;
                return true;
            }
        };
    }

    /** A future answered with onException on the main looper. */
    public static <T> AbortableFuture<T> answer(final Throwable exception) {
        return new AbortableFuture<T>() {
            @Override
            public void setCallback(final RequestCallback<T> callback) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(exception);
                    }
                });
            }

            @Override
            public boolean abort() {
                return false;
            }
        };
    }

    /** The answer to a call that needs a logged-in client: 200, or 1000 when logged out. */
    public static AbortableFuture<Void> done(boolean ok) {
        return answer(ok ? 200 : 1000, null);
    }

    public static void observe(String kind, Observer<?> observer, boolean register) {
        List<Observer> list = observers.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(kind, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    /** Posts the event to the observers of its kind that are registered when it is delivered. */
    @SuppressWarnings("unchecked")
    public static void emit(final String kind, final Object event) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Observer> list = observers.get(kind);
                if (list != null) {
                    for (Observer observer : new ArrayList<>(list)) {
                        observer.onEvent(event);
                    }
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---------------------------------------------------------------- users

    private static Map<UserInfoFieldEnum, Object> fields(String account) {
        Map<UserInfoFieldEnum, Object> fields = users.get(account);
        if (fields == null) {
            fields = new HashMap<>();
            users.put(account, fields);
        }
        return fields;
    }

    /** The account's user info, or null for an account the cloud does not know. */
    public static NimUserInfo user(String account) {
        Map<UserInfoFieldEnum, Object> fields = account == null ? null : users.get(account);
        return fields == null ? null : new NimUserInfo(account, fields);
    }

    /** Sets user info fields of an account (the account's own update, or the server's). */
    public static void updateUserInfo(String account, Map<UserInfoFieldEnum, Object> fields) {
        fields(account).putAll(fields);
        emit(USER_INFO_UPDATE, Collections.singletonList(user(account)));
    }

    // ---------------------------------------------------------------- friends and system messages

    public static Map<String, Friend> friends(String account) {
        Map<String, Friend> map = friends.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            friends.put(account, map);
        }
        return map;
    }

    public static Set<String> blackList(String account) {
        return set(blackLists, account);
    }

    public static Set<String> muteList(String account) {
        return set(muteLists, account);
    }

    private static Set<String> set(Map<String, Set<String>> sets, String account) {
        Set<String> set = sets.get(account);
        if (set == null) {
            set = new HashSet<>();
            sets.put(account, set);
        }
        return set;
    }

    /** The account's system messages, oldest first. */
    public static List<SystemMessage> systemMessages(String account) {
        List<SystemMessage> list = systemMessages.get(account);
        if (list == null) {
            list = new ArrayList<>();
            systemMessages.put(account, list);
        }
        return list;
    }

    public static long nextSystemMessageId() {
        return ++lastSystemMessageId;
    }

    public static void deliverSystemMessage(String to, SystemMessage message) {
        systemMessages(to).add(message);
        if (to.equals(account)) {
            emit(SYSTEM_MESSAGE, message);
        }
    }

    /** Hands the notification to its receiver now if online, else keeps it unless online-only. */
    public static void sendCustomNotification(CustomNotification notification) {
        String to = notification.getSessionId();
        CustomNotification received = new CustomNotification();
        received.setSessionId(account);
        received.setSessionType(SessionTypeEnum.P2P);
        received.setContent(notification.getContent());
        if (to.equals(account)) {
            emit(CUSTOM_NOTIFICATION, received);
        } else if (!notification.isSendToOnlineUserOnly()) {
            List<CustomNotification> waiting = offlineNotifications.get(to);
            if (waiting == null) {
                waiting = new ArrayList<>();
                offlineNotifications.put(to, waiting);
            }
            waiting.add(received);
        }
    }

    // ---------------------------------------------------------------- messages

    private static List<Message> list(Map<String, List<Message>> map, String account) {
        List<Message> list = map.get(account);
        if (list == null) {
            list = new ArrayList<>();
            map.put(account, list);
        }
        return list;
    }

    private static Map<String, Recent> recents(String account) {
        Map<String, Recent> map = recents.get(account);
        if (map == null) {
            map = new HashMap<>();
            recents.put(account, map);
        }
        return map;
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    /**
     * Sends the message as the given account: the sender's copy is Out (success, or fail when the
     * receiver has blacklisted the sender), the receiver's copy is In and unread and raises the
     * receiver's unread count; a custom attachment reaches the receiver through the registered
     * parser. Returns 200 or the error code.
     */
    public static int sendMessage(String from, IMMessage message) {
        Message out = (Message) message;
        NimUserInfo sender = user(from);
        out.fromAccount = from;
        out.fromNick = sender != null ? sender.getName() : null;
        out.direct = MsgDirectionEnum.Out;
        out.time = System.currentTimeMillis();
        out.seq = ++lastSeq;
        String to = out.sessionId;
        boolean p2p = out.sessionType == SessionTypeEnum.P2P && !to.equals(from);
        boolean refused = p2p && blackList(to).contains(from);
        out.status = refused ? MsgStatusEnum.fail : MsgStatusEnum.success;
        Recent recent = store(from, out, !refused);
        if (p2p && !refused) {
            receive(to, out);
        }
        if (from.equals(account)) {
            emit(MSG_STATUS, out);
            emit(RECENT_CONTACT, Collections.singletonList(recent));
        }
        return refused ? 7101 : 200;
    }

    private static void receive(String to, Message out) {
        Message in = new Message(out);
        in.sessionId = out.fromAccount;
        in.direct = MsgDirectionEnum.In;
        in.status = MsgStatusEnum.unread;
        if (out.msgType == MsgTypeEnum.custom && out.attachment != null && parser != null) {
            in.attachment = parser.parse(out.attachment.toJson(false));
        }
        if (out.attachment instanceof FileAttachment) {
            in.attachStatus = AttachStatusEnum.transferred;
        }
        if (filter != null && filter.shouldIgnore(in)) {
            return;
        }
        boolean reading = to.equals(account) && in.sessionId.equals(chattingAccount);
        if (reading) {
            in.status = MsgStatusEnum.read;
        }
        Recent recent = store(to, in, true);
        if (!reading) {
            recent.unreadCount++;
        }
        if (to.equals(account)) {
            emit(RECEIVE_MESSAGE, Collections.singletonList(in));
            emit(RECENT_CONTACT, Collections.singletonList(recent));
        }
    }

    private static Recent store(String owner, Message message, boolean cloud) {
        replace(list(messages, owner), message);
        if (cloud && (message.config == null || message.config.enableHistory)) {
            replace(list(histories, owner), message);
        }
        String key = key(message.sessionId, message.sessionType);
        Recent recent = recents(owner).get(key);
        if (recent == null) {
            recent = new Recent(message.sessionId, message.sessionType);
            recents(owner).put(key, recent);
        }
        recent.message = message;
        return recent;
    }

    private static void replace(List<Message> list, Message message) {
        remove(list, message.uuid);
        list.add(message);
    }

    private static Message remove(List<Message> list, String uuid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(uuid)) {
                return list.remove(i);
            }
        }
        return null;
    }

    /** Keeps a message (a tip, say) in the current account's local store only. */
    public static void saveMessageToLocal(IMMessage message, boolean notify) {
        Message local = (Message) message;
        if (local.fromAccount == null) {
            local.fromAccount = account;
        }
        local.seq = ++lastSeq;
        Recent recent = store(account, local, false);
        if (notify) {
            emit(RECEIVE_MESSAGE, Collections.singletonList(local));
            emit(RECENT_CONTACT, Collections.singletonList(recent));
        }
    }

    /** Writes back the changed local fields (status, extensions) of a stored message. */
    public static void updateMessage(IMMessage message) {
        List<Message> local = list(messages, account);
        for (int i = 0; i < local.size(); i++) {
            if (local.get(i).uuid.equals(message.getUuid())) {
                local.set(i, (Message) message);
            }
        }
    }

    public static List<IMMessage> messagesByUuid(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (Message message : list(messages, account)) {
            if (uuids.contains(message.uuid)) {
                found.add(message);
            }
        }
        return found;
    }

    /**
     * Up to limit messages of the anchor's session next to the anchor, older or newer, from the
     * current account's local store or cloud history; asc orders them oldest first. An anchor
     * that was not sent (an empty message) stands at its time; at time 0 it stands after all.
     */
    public static List<IMMessage> query(IMMessage anchor, boolean older, int limit, boolean asc, boolean cloud) {
        long anchorSeq = anchor instanceof Message ? ((Message) anchor).seq : 0;
        List<Message> found = new ArrayList<>();
        for (Message message : list(cloud ? histories : messages, account)) {
            if (!message.sessionId.equals(anchor.getSessionId()) || message.sessionType != anchor.getSessionType()) {
                continue;
            }
            boolean before = anchorSeq > 0 ? message.seq < anchorSeq
                    : anchor.getTime() == 0 || message.time <= anchor.getTime();
            if (before == older && message.seq != anchorSeq) {
                found.add(message);
            }
        }
        int from = older ? Math.max(0, found.size() - limit) : 0;
        List<IMMessage> result = new ArrayList<IMMessage>(found.subList(from, Math.min(found.size(), from + limit)));
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    public static void deleteMessage(IMMessage message) {
        remove(list(messages, account), message.getUuid());
    }

    public static void clearHistory(String sessionId, SessionTypeEnum sessionType) {
        List<Message> local = list(messages, account);
        for (Message message : new ArrayList<>(local)) {
            if (message.sessionId.equals(sessionId) && message.sessionType == sessionType) {
                local.remove(message);
            }
        }
    }

    /**
     * Takes the current account's sent message back from both sides; the receiver, when online,
     * hears of it. Returns 200, or 403 for a message the current account did not send.
     */
    public static int revoke(IMMessage message) {
        if (account == null || !account.equals(message.getFromAccount())) {
            return 403;
        }
        String uuid = message.getUuid();
        remove(list(messages, account), uuid);
        remove(list(histories, account), uuid);
        String to = message.getSessionId();
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            Message in = remove(list(messages, to), uuid);
            remove(list(histories, to), uuid);
            Recent recent = recents(to).get(key(account, SessionTypeEnum.P2P));
            if (in != null && in.status == MsgStatusEnum.unread && recent != null && recent.unreadCount > 0
                    && options.shouldConsiderRevokedMessageUnreadCount) {
                recent.unreadCount--;
            }
            if (in != null && to.equals(account)) {
                emit(REVOKE_MESSAGE, new RevokeMsgNotification(in));
            }
        }
        return 200;
    }

    // ---------------------------------------------------------------- recent contacts

    /** The current account's recent contacts, latest first. */
    public static List<RecentContact> recentContacts() {
        List<Recent> list = new ArrayList<>(recents(account).values());
        Collections.sort(list, (a, b) -> Long.compare(b.message.seq, a.message.seq));
        return new ArrayList<RecentContact>(list);
    }

    public static void deleteRecentContact(RecentContact contact) {
        Recent recent = recents(account).remove(key(contact.getContactId(), contact.getSessionType()));
        if (recent != null) {
            emit(RECENT_CONTACT_DELETED, recent);
        }
    }

    /** Marks the session's incoming messages read and sets its unread count to 0. */
    public static void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        for (Message message : list(messages, account)) {
            if (message.sessionId.equals(sessionId) && message.sessionType == sessionType
                    && message.status == MsgStatusEnum.unread) {
                message.status = MsgStatusEnum.read;
            }
        }
        Recent recent = recents(account).get(key(sessionId, sessionType));
        if (recent != null && recent.unreadCount > 0) {
            recent.unreadCount = 0;
            emit(RECENT_CONTACT, Collections.singletonList(recent));
        }
    }

    public static int totalUnreadCount() {
        int count = 0;
        for (Recent recent : recents(account).values()) {
            count += recent.unreadCount;
        }
        return count;
    }

    // ---------------------------------------------------------------- the stored types

    /** One account's copy of a message. */
    public static class Message implements IMMessage {
        private String uuid = UUID.randomUUID().toString();
        private String sessionId;
        private SessionTypeEnum sessionType;
        private MsgTypeEnum msgType;
        private String content;
        private MsgAttachment attachment;
        private AttachStatusEnum attachStatus = AttachStatusEnum.def;
        private long time;
        private long seq;
        private String fromAccount;
        private String fromNick;
        private MsgDirectionEnum direct = MsgDirectionEnum.Out;
        private MsgStatusEnum status = MsgStatusEnum.sending;
        private CustomMessageConfig config;
        private Map<String, Object> localExtension;
        private Map<String, Object> remoteExtension;
        private Map<String, Object> pushPayload;
        private String pushContent;
        private MemberPushOption memberPushOption;
        private NIMAntiSpamOption antiSpamOption;
        private boolean clientAntiSpam;
        private boolean forceUploadFile;
        private boolean msgAck;

        public Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                       MsgAttachment attachment, long time) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
            this.time = time;
        }

        /** The receiver's copy starts as the sender's. */
        Message(Message other) {
            this(other.sessionId, other.sessionType, other.msgType, other.content, other.attachment, other.time);
            uuid = other.uuid;
            seq = other.seq;
            fromAccount = other.fromAccount;
            fromNick = other.fromNick;
            config = other.config;
            remoteExtension = other.remoteExtension == null ? null : new HashMap<>(other.remoteExtension);
            pushPayload = other.pushPayload;
            pushContent = other.pushContent;
            memberPushOption = other.memberPushOption;
            antiSpamOption = other.antiSpamOption;
            msgAck = other.msgAck;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public boolean isTheSame(IMMessage message) {
            return message != null && uuid.equals(message.getUuid());
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public AttachStatusEnum getAttachStatus() {
            return attachStatus;
        }

        @Override
        public void setAttachStatus(AttachStatusEnum attachStatus) {
            this.attachStatus = attachStatus;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public void setFromAccount(String fromAccount) {
            this.fromAccount = fromAccount;
        }

        @Override
        public String getFromNick() {
            return fromNick;
        }

        @Override
        public int getFromClientType() {
            return 1;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public void setDirect(MsgDirectionEnum direct) {
            this.direct = direct;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }

        @Override
        public CustomMessageConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(CustomMessageConfig config) {
            this.config = config;
        }

        @Override
        public Map<String, Object> getLocalExtension() {
            return localExtension;
        }

        @Override
        public void setLocalExtension(Map<String, Object> localExtension) {
            this.localExtension = localExtension;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            this.remoteExtension = remoteExtension;
        }

        @Override
        public Map<String, Object> getPushPayload() {
            return pushPayload;
        }

        @Override
        public void setPushPayload(Map<String, Object> pushPayload) {
            this.pushPayload = pushPayload;
        }

        @Override
        public String getPushContent() {
            return pushContent;
        }

        @Override
        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        @Override
        public MemberPushOption getMemberPushOption() {
            return memberPushOption;
        }

        @Override
        public void setMemberPushOption(MemberPushOption memberPushOption) {
            this.memberPushOption = memberPushOption;
        }

        @Override
        public NIMAntiSpamOption getNIMAntiSpamOption() {
            return antiSpamOption;
        }

        @Override
        public void setNIMAntiSpamOption(NIMAntiSpamOption antiSpamOption) {
            this.antiSpamOption = antiSpamOption;
        }

        @Override
        public void setClientAntiSpam(boolean clientAntiSpam) {
            this.clientAntiSpam = clientAntiSpam;
        }

        @Override
        public void setForceUploadFile(boolean forceUploadFile) {
            this.forceUploadFile = forceUploadFile;
        }

        @Override
        public boolean isInBlackList() {
            return direct == MsgDirectionEnum.Out && status == MsgStatusEnum.fail
                    && sessionType == SessionTypeEnum.P2P && blackList(sessionId).contains(fromAccount);
        }

        /**
         * Always false in this stub, because no read receipts are kept, whereas the SDK reports
         * whether the receiver has read a sent P2P message.
         */
        @Override
        public boolean isRemoteRead() {
            return false;
        }

        @Override
        public boolean needMsgAck() {
            return msgAck;
        }

        @Override
        public void setMsgAck() {
            msgAck = true;
        }

        /**
         * Team message acks are not tracked here, so this is always false and both ack counts are
         * always 0, unlike the SDK, which keeps them.
         */
        @Override
        public boolean hasSendAck() {
            return false;
        }

        @Override
        public int getTeamMsgAckCount() {
            return 0;
        }

        @Override
        public int getTeamMsgUnAckCount() {
            return 0;
        }
    }

    /** One account's recent contact: a session with its latest message and unread count. */
    static class Recent implements RecentContact {
        private final String contactId;
        private final SessionTypeEnum sessionType;
        private Message message;
        private int unreadCount;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return message.fromAccount;
        }

        @Override
        public String getRecentMessageId() {
            return message.uuid;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return message.msgType;
        }

        @Override
        public MsgStatusEnum getMsgStatus() {
            return message.status;
        }

        @Override
        public String getContent() {
            return message.content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return message.attachment;
        }

        @Override
        public long getTime() {
            return message.time;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }
    }
}

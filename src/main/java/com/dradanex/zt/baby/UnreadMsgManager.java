package com.dradanex.zt.baby;

import com.dradanex.zt.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * 未读数量: unread consultations (the IM sessions' unread messages), server notices, friend
 * requests, comments and likes. The first two are kept in Preferences; every change is told to the
 * listener (the main screen, which shows them as badges).
 */
public class UnreadMsgManager {

    private int unreadFriendCount = 0;
    private int unreadCommentCount = 0;
    private int unreadUpCount = 0;

    private UnreadCountListener listener;

    private UnreadMsgManager() {

    }

    public static UnreadMsgManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setListener(UnreadCountListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the IM sessions' unread total anew.
     */
    public void updateNewestUnreadConsultCount() {
        Preferences.saveUnreadConsultCount(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        notifyChanged();
    }

    public void saveUnreadSystemCount(int count) {
        Preferences.saveUnreadSystemMessageCount(count);
        notifyChanged();
    }

    /**
     * Adds delta to the unread server notices, never below 0.
     */
    public void changeUnreadSystemCount(int delta) {
        saveUnreadSystemCount(Math.max(0, Preferences.getUnreadSystemMessageCount() + delta));
    }

    public void saveUnreadFriendCount(int count) {
        unreadFriendCount = count;
        notifyChanged();
    }

    public void saveUnreadCommentCount(int count) {
        unreadCommentCount = count;
        notifyChanged();
    }

    public void saveUnreadUpCount(int count) {
        unreadUpCount = count;
        notifyChanged();
    }

    public int getUnreadConsultCount() {
        return Preferences.getUnreadConsultCount();
    }

    /**
     * Server notices and friend requests: the message list's unread items.
     */
    public int getUnreadNotificationCount() {
        return Preferences.getUnreadSystemMessageCount() + unreadFriendCount;
    }

    public int getUnreadCommentCount() {
        return unreadCommentCount;
    }

    public int getUnreadUpCount() {
        return unreadUpCount;
    }

    public int getTotalUnreadCount() {
        return getUnreadConsultCount() + getUnreadNotificationCount() + unreadCommentCount + unreadUpCount;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onUnreadCountChange();
        }
    }

    public interface UnreadCountListener {
        void onUnreadCountChange();
    }

    private static class InstanceHolder {
        static UnreadMsgManager instance = new UnreadMsgManager();
    }
}

package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** Stand-in for the NetEase IM UI kit's RecentContactsCallback: the session list's events. */
public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** Digest of a custom message; null for the default one. */
    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment);

    /** Digest of a tip message; null for the default one. */
    String getDigestOfTipMsg(RecentContact recent);

    void onRemoveItem();

    /** A tap on one of the list's function buttons: 0 ups and favourites, 1 comments, 2 friend groups, 3 message list. */
    void onFunctionBtnClick(int type);
}

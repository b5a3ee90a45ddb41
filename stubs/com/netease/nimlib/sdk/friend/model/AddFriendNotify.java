package com.netease.nimlib.sdk.friend.model;

/**
 * Stand-in for the NetEase IM SDK's AddFriendNotify: what a friend system message tells its
 * receiver about the account that sent it.
 */
public class AddFriendNotify {

    public enum Event {
        RECV_ADD_FRIEND_DIRECT, RECV_ADD_FRIEND_VERIFY_REQUEST, RECV_AGREE_ADD_FRIEND, RECV_REJECT_ADD_FRIEND
    }

    private final String account;
    private final Event event;

    public AddFriendNotify(String account, Event event) {
        this.account = account;
        this.event = event;
    }

    public String getAccount() {
        return account;
    }

    public Event getEvent() {
        return event;
    }
}

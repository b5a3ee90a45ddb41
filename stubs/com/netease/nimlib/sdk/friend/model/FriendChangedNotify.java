package com.netease.nimlib.sdk.friend.model;

import java.util.List;

/**
 * Stand-in for the NetEase IM SDK's FriendChangedNotify: friends of the current account added or
 * updated (alias), and deleted.
 */
public class FriendChangedNotify {
    private final List<String> addedOrUpdated;
    private final List<String> deleted;

    public FriendChangedNotify(List<String> addedOrUpdated, List<String> deleted) {
        this.addedOrUpdated = addedOrUpdated;
        this.deleted = deleted;
    }

    public List<String> getAddedOrUpdatedFriendAccounts() {
        return addedOrUpdated;
    }

    public List<String> getDeletedFriends() {
        return deleted;
    }
}

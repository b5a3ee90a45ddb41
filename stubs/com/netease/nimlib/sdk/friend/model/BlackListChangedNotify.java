package com.netease.nimlib.sdk.friend.model;

import java.util.List;

/**
 * Stand-in for the NetEase IM SDK's BlackListChangedNotify: accounts the current account added
 * to or removed from its black list.
 */
public class BlackListChangedNotify {
    private final List<String> added;
    private final List<String> removed;

    public BlackListChangedNotify(List<String> added, List<String> removed) {
        this.added = added;
        this.removed = removed;
    }

    public List<String> getAddedAccounts() {
        return added;
    }

    public List<String> getRemovedAccounts() {
        return removed;
    }
}

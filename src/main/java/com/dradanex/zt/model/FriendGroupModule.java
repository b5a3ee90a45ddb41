/*
 * Setters let entries be built and written back as friends_group text. userIds may be null after
 * parsing, which readers must allow for.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * A friend group as kept in the profile's friends_group JSON: its name and the members' accounts.
 */
public class FriendGroupModule {

    private String name;
    private List<String> userIds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}

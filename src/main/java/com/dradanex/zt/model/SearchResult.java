/*
 * Holds one page of matching Users under the key users, and a success flag read with getSuccess.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * One page of users found by a user search.
 */
public class SearchResult {

    private boolean success;
    private List<Users> users;

    public boolean getSuccess() {
        return success;
    }

    public List<Users> getUsers() {
        return users;
    }
}

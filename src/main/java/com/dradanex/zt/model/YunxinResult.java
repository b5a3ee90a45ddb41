/*
 * Holds the user id that matches a Yunxin account, and the lookup's success flag.
 */
package com.dradanex.zt.model;

/**
 * The user id behind a Yunxin account, from users/yunxin_accid/{accid}.
 */
public class YunxinResult {

    private boolean success;
    private int user_id;

    public boolean getSuccess() {
        return success;
    }

    public int getUser_id() {
        return user_id;
    }
}

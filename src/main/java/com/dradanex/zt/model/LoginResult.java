/*
 * Bean holding a success flag, an int user id, a token, and a yunxin token with its account id,
 * each behind a plain getter and setter. Unset fields stay false, 0 or null.
 */
package com.dradanex.zt.model;

public class LoginResult {
    private boolean success;
    private int user_id;
    /**
     * token and yunxin_token are separate values, and the yunxin pair shares its names with the
     * pair in ContactResult.Contacts.
     */
    private String token;
    private String yunxin_token;
    private String yunxin_accid;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public void setYunxin_token(String yunxin_token) {
        this.yunxin_token = yunxin_token;
    }

    public String getYunxin_token() {
        return yunxin_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}

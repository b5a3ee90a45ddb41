/*
 * Holds a registration response: a success flag, a user id kept as a String rather than an int,
 * and a token. Each field has a getter and setter, and there is no other logic.
 */
package com.dradanex.zt.model;

public class RegisterResult {

    private boolean success;
    private String user_id;
    private String token;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}

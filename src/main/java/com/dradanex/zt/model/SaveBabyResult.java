/*
 * Holds the saved baby's fields as the server returns them, with the server's key names. Weight
 * and height stay strings, so callers parse them before any arithmetic.
 */
package com.dradanex.zt.model;

/**
 * The baby as saved by POST babies or PUT babies/{id}. Weight and height come back as text,
 * birthday in epoch seconds.
 */
public class SaveBabyResult {

    private boolean success;
    private int baby_id;
    private String nickname;
    /**
     * In seconds, so multiply by 1000 before passing it to Date or Calendar, which take
     * milliseconds.
     */
    private long birthday;
    private int gender;
    private String weight;
    private String height;
    private String avatar;

    public boolean getSuccess() {
        return success;
    }

    public int getBaby_id() {
        return baby_id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getAvatar() {
        return avatar;
    }
}

package com.netease.nimlib.sdk.friend.model;

/**
 * Stand-in for the NetEase IM SDK's MuteListChangedNotify: the current account turned message
 * notices from an account off (mute) or on.
 */
public class MuteListChangedNotify {
    private final String account;
    private final boolean mute;

    public MuteListChangedNotify(String account, boolean mute) {
        this.account = account;
        this.mute = mute;
    }

    public String getAccount() {
        return account;
    }

    public boolean isMute() {
        return mute;
    }
}

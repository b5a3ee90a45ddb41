package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's MsgTypeEnum: the kind of a message, with its wire value.
 */
public enum MsgTypeEnum {
    /**
     * This stub has fewer kinds than the SDK's enum, which also has location and notification,
     * among others.
     */
    undef(-1), text(0), image(1), audio(2), video(3), file(6), tip(10), robot(11), custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

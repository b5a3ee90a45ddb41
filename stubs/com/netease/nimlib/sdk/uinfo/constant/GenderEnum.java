package com.netease.nimlib.sdk.uinfo.constant;

/**
 * Stand-in for the NetEase IM SDK's GenderEnum; the GENDER field holds 0, 1 or 2 (in this order).
 */
public enum GenderEnum {
    UNKNOWN, MALE, FEMALE
}

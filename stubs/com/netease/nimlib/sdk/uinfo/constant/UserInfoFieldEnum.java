package com.netease.nimlib.sdk.uinfo.constant;

/**
 * Stand-in for the NetEase IM SDK's UserInfoFieldEnum: the user info fields that can be set.
 */
public enum UserInfoFieldEnum {
    Name, AVATAR, SIGNATURE, GENDER, BIRTHDAY, MOBILE, EXTEND
}

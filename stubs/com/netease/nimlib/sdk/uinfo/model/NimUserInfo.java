package com.netease.nimlib.sdk.uinfo.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's NimUserInfo: an account's user info as the cloud holds it
 * (the fields that the account, or the server, set). The extension map is the extension parsed as
 * a JSON object, or null when it is not one.
 */
public class NimUserInfo implements UserInfo {
    private final String account;
    private final Map<UserInfoFieldEnum, Object> fields;

    /**
     * The NIM SDK declares NimUserInfo as an interface whose objects its user service hands out;
     * here it is a class the caller builds from an account and a field map.
     */
    public NimUserInfo(String account, Map<UserInfoFieldEnum, Object> fields) {
        this.account = account;
        this.fields = fields;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return text(UserInfoFieldEnum.Name);
    }

    @Override
    public String getAvatar() {
        return text(UserInfoFieldEnum.AVATAR);
    }

    public String getSignature() {
        return text(UserInfoFieldEnum.SIGNATURE);
    }

    public String getMobile() {
        return text(UserInfoFieldEnum.MOBILE);
    }

    public GenderEnum getGenderEnum() {
        String gender = text(UserInfoFieldEnum.GENDER);
        try {
            return GenderEnum.values()[Integer.parseInt(gender)];
        } catch (RuntimeException e) {
            return GenderEnum.UNKNOWN;
        }
    }

    public String getExtension() {
        return text(UserInfoFieldEnum.EXTEND);
    }

    public Map<String, Object> getExtensionMap() {
        try {
            Object parsed = JSON.parse(getExtension());
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String text(UserInfoFieldEnum field) {
        Object value = fields.get(field);
        return value == null ? null : String.valueOf(value);
    }
}

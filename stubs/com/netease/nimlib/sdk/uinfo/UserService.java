package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's UserService: user infos that accounts set and others read,
 * from the in-process cloud. Accounts the cloud does not know are left out of lists.
 */
public class UserService {

    public NimUserInfo getUserInfo(String account) {
        return NimCloud.user(account);
    }

    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> users = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo user = NimCloud.user(account);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return NimCloud.answer(200, getUserInfoList(accounts));
    }

    /** Sets fields of the current account's user info. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (NimCloud.account() == null) {
            return NimCloud.done(false);
        }
        NimCloud.updateUserInfo(NimCloud.account(), fields);
        return NimCloud.done(true);
    }
}

package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/** Stand-in for the NetEase IM UI kit's IUserInfoProvider: the users' profiles. */
public interface IUserInfoProvider {
    /** The profile known locally, or null. */
    UserInfo getUserInfo(String account);

    /** Fetches the profile from the IM service. */
    void getUserInfoAsync(String account, SimpleCallback<NimUserInfo> callback);

    void getUserInfoAsync(List<String> accounts, SimpleCallback<List<NimUserInfo>> callback);
}

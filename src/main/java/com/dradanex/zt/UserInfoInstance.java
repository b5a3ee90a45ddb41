package com.dradanex.zt;

import com.dradanex.zt.model.UserInfoResult;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;

import java.util.Set;

/**
 * 当前登录用户的资料: the profile last fetched from the server, shared by every screen, and the
 * brief selection that BriefListActivity keeps in mSel (the selected notes' list positions): the UI
 * kit's MsgInfoInstance.msel, which the chat reads to send the picked notes.
 */
public class UserInfoInstance {

    public Set<String> mSel = MsgInfoInstance.getInstance().msel;

    private UserInfoResult userInfo;

    private UserInfoInstance() {

    }

    public static UserInfoInstance getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Before the first fetch of this run, the profile stored in Preferences is used, so a user who
     * is still logged in has it at start. Null when nobody is logged in.
     */
    public UserInfoResult getUserInfo() {
        if (userInfo == null) {
            userInfo = Preferences.getMyUserInfo();
        }
        return userInfo;
    }

    /**
     * Keeps the profile and stores it for the next start. Null forgets it (logout).
     */
    public void setUserInfo(UserInfoResult userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            Preferences.saveMyUserInfo(userInfo);
        }
    }

    private static class InstanceHolder {
        static UserInfoInstance instance = new UserInfoInstance();
    }
}

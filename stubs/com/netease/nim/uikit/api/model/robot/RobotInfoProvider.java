package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Stand-in for the NetEase IM UI kit's RobotInfoProvider: the IM service's robot accounts. */
public interface RobotInfoProvider {
    /** The robot with the account, or null when it is no robot. */
    UserInfo getRobotByAccount(String account);
}

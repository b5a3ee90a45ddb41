/*
 * Resets all login state in one static call. It clears cached user info, chat session data, the
 * NIM UIKit and DemoCache caches, and stored friend requests and user data. It then destroys the
 * DropManager and signs out of the NIM AuthService; LoginActivity calls it from initView.
 */
package com.dradanex.zt.Login;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.chatsession.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class LogoutHelper {

    public static void logout() {
        // 清理缓存&注销监听&清除状态
        UserInfoInstance.getInstance().setUserInfo(null);
        SessionHelper.clear();
        NimUIKit.logout();
        DemoCache.clear();
        Preferences.clearFriendRequest();
        Preferences.clearUserData();
        DropManager.getInstance().destroy();
        NIMClient.getService(AuthService.class).logout();
    }
}

/*
 * Builds the SDKOptions the IM SDK starts with. getSDKOptions fills a new options object, roots
 * SDK storage under the directory from getAppCacheDir, and hands notification setup to
 * initStatusBarNotificationConfig. That method merges freshly built defaults with the status-bar
 * config saved in UserPreferences and writes the result back, so building options also changes
 * stored preferences. The static messageNotifierCustomization leaves notification text and tickers
 * to the SDK and supplies only the revoke tip. DemoCache's context is read both for the user info
 * provider and for the fallback storage path.
 */
package com.dradanex.zt;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.dradanex.zt.user.UserPreferences;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;

class NimSDKOptionConfig {
    /**
     * Each call builds a fresh options object. As a side effect it persists the merged
     * notification config and replaces DemoCache's notification config, so calling it more than
     * once rewrites both.
     */
    static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        initStatusBarNotificationConfig(options);
        // The SDK root is the cache directory plus "/nim". For example, an external cache at
        // /sdcard/Android/data/pkg/cache gives /sdcard/Android/data/pkg/cache/nim.
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        options.databaseEncryptKey = "DATABASE_ENCRYPT_KEY";
        options.preloadAttach = true;
        // Thumbnails are requested at the same maximum edge the thumbnail view holder uses, so the
        // two sizes stay in step.
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());
        // 定制通知栏提醒文案
        options.messageNotifierCustomization = messageNotifierCustomization;

        options.sessionReadAck = true;
        options.animatedImageThumbnailEnabled = true;
        options.asyncInitSDK = true;
        options.reducedIM = false;
        options.checkManifestConfig = false;
        options.enableTeamMsgAck = true;
        options.shouldConsiderRevokedMessageUnreadCount = true;
        configServerAddress(options); // 配置私有化地址
        options.mixPushConfig = buildMixPushConfig();

        return options;
    }

    /**
     * Uses the canonical path of the app's external cache directory when getExternalCacheDir
     * returns non-null and canonicalising succeeds. Otherwise storageRootPath stays null and the
     * code falls back to the external storage root plus "/" plus the package name.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除)
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 扩展缓存目录不可用时，使用外部存储下以包名命名的目录
        return TextUtils.isEmpty(storageRootPath)
                ? (Environment.getExternalStorageDirectory() + "/"
                + DemoCache.getContext().getPackageName()) : storageRootPath;
    }

    /**
     * A previously saved config keeps its own settings, such as sound and LED, but takes the fresh
     * entrance, folded flag and color. With no saved config, the fresh defaults are used as they
     * are. The result is persisted before it is attached to the options.
     */
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // 载入配置项
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();

        // 兼容以前的开关
        StatusBarNotificationConfig oldConfig = UserPreferences.getStatusConfig();
        if (oldConfig != null) {
            oldConfig.notificationEntrance = config.notificationEntrance; // 使用最新的入口配置
            oldConfig.notificationFolded = config.notificationFolded; // 使用最新的是否折叠配置
            oldConfig.notificationColor = config.notificationColor; // 使用最新的提醒颜色配置
            config = oldConfig;
        }
        // 持久化生效
        UserPreferences.setStatusConfig(config);
        // 更新配置项
        options.statusBarNotificationConfig = config;
    }

    // 离线消息通知栏的呈现方式配置相关代码
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 使用SDK默认文案
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 使用SDK默认文案
        }

        @Override
        public String makeRevokeMsgTip(String content, IMMessage revokeMsg) {
            // The revoke tip text comes from MessageRevokeTip, given the revoked message and the
            // content the SDK passes in.
            return MessageRevokeTip.getRevokeTipContent(revokeMsg, content);
        }
    };

    /**
     * 状态栏配置
     */
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        // Fresh defaults are built on each call and also stored in DemoCache. DemoCache therefore
        // holds these defaults even when initStatusBarNotificationConfig later prefers an older
        // saved config.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 通知提示音
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        config.notificationFolded=true;
        config.ledARGB=Color.GREEN;
        // The LED blinks green, on for 1000 ms and off for 1500 ms.
        config.ledOnMs=1000;
        config.ledOffMs=1500;
        config.showBadge=true;
        DemoCache.setNotificationConfig(config);
        return config;
    }

    /**
     * Only the app id, app key and the two certificate names are set here; every other
     * MixPushConfig field keeps its default.
     */
    private static MixPushConfig buildMixPushConfig(){
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "XIAOMI_APP_ID";
        config.xmAppKey = "XIAOMI_APP_KEY";
        config.xmCertificateName = "xiaomipush";
        config.hwCertificateName = "hwpush";
        return config;
    }

    private static void configServerAddress(SDKOptions options) {
    }
}

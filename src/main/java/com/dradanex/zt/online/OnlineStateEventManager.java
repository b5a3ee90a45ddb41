/*
 * Offers the start-up hook for online-state events. init has an empty body, so calling it has no
 * effect.
 */
package com.dradanex.zt.online;

/**
 * 在线状态事件管理. The app shows no friend's online state (CustomOnlineStateContentProvider
 * keeps the kit's texts), so at start there is no online-state event to subscribe to.
 */
public class OnlineStateEventManager {

    public static void init() {
    }
}

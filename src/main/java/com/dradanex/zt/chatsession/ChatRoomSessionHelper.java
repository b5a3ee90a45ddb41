/*
 * Start-up hook for chat room customization; init does nothing.
 */
package com.dradanex.zt.chatsession;

/**
 * 聊天室界面定制. The app has P2P and team sessions only (SessionHelper), no chat rooms, so
 * there is nothing to customize at start.
 */
public class ChatRoomSessionHelper {

    public static void init() {
    }
}

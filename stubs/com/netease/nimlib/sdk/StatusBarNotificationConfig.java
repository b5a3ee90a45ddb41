package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * Stand-in for the NetEase IM SDK's StatusBarNotificationConfig: how new-message notifications
 * look. The stand-in keeps it (NIMClient.updateStatusBarNotificationConfig) but posts none.
 */
public class StatusBarNotificationConfig {
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public String notificationSound;
    public Class<? extends Activity> notificationEntrance;
    public boolean notificationFolded = true;
    public int notificationColor;
    public boolean showBadge = true;
}

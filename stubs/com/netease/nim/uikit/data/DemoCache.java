package com.netease.nim.uikit.data;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/** Stand-in for the NetEase IM UI kit's DemoCache: the app context and the logged-in account. */
public class DemoCache {
    private static Context context;
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }

    /** Forgets the account (on logout). */
    public static void clear() {
        account = null;
    }
}

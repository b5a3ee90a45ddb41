package com.netease.nim.uikit.common.badger;

import android.content.Context;

/**
 * Stand-in for the NetEase IM UI kit's Badger: keeps the unread count that the launcher icon
 * would show (launchers' badge APIs are not part of Android).
 */
public class Badger {
    private static int count;

    public static void updateBadgerCount(Context context, int unreadCount) {
        count = Math.max(0, unreadCount);
    }

    public static int getBadgerCount() {
        return count;
    }
}

/*
 * Remembers, for each logged-in account, whether the finish and relief tips have been shown. Each
 * setter and getter maps to a boolean key in a private preferences file named after the account.
 */
package com.netease.nim.uikit.impl.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

public class TipPreferences {

    private static final String KEY_HAS_SHOW_FINISH_TIPS = "finishInquiryTipShown";
    private static final String KEY_HAS_SHOW_RELIEF_TIPS = "ReliefTipShown";

    public static void setHasShowFinishTips(boolean hasTip) {
        saveBoolean(KEY_HAS_SHOW_FINISH_TIPS, hasTip);
    }

    public static boolean hasShowFinishTips() {
        // Defaults to false, so a tip counts as unshown until its setter saves true for this
        // account.
        return getBoolean(KEY_HAS_SHOW_FINISH_TIPS, false);
    }

    public static void setHasShowReliefTips(boolean hasTip) {
        saveBoolean(KEY_HAS_SHOW_RELIEF_TIPS, hasTip);
    }

    public static boolean hasShowReliefTips() {
        return getBoolean(KEY_HAS_SHOW_RELIEF_TIPS, false);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }
    private static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putBoolean(key, value);
        // apply writes asynchronously, but a read right after still sees the new value from
        // memory.
        edit.apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // Uses a "TIPS." file separate from the "SHARE." one, resolved on each call for the
        // current account.
        return NimUIKit.getContext().getSharedPreferences("TIPS." + NimUIKit.getAccount(), Context.MODE_PRIVATE);
    }

}

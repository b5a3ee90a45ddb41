/*
 * Stores the account the user is currently chatting with, in a preferences file kept separately
 * for each logged-in account. The public accessors go through private string helpers. Those
 * helpers use the file that getSharedPreferences resolves on each call.
 */
package com.netease.nim.uikit.impl.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

public class SharePreferences {
    private static final String KEY_CHATTING_ACCOUNT_ID = "KEY_CHATTING_ACCOUNT_ID";

    public static void setChattingAccountId(String chattingAccount) {
        saveString(KEY_CHATTING_ACCOUNT_ID, chattingAccount);
    }

    public static String getChattingAccountId() {
        // Returns an empty string when nothing has been saved for the current account.
        return getString(KEY_CHATTING_ACCOUNT_ID, "");
    }

    private static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }
    private static void saveString(String key, String value) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(key, value);
        // apply updates the in-memory value at once and writes to disk in the background.
        edit.apply();
    }
    private static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }
    private static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // The file name is "SHARE." plus the current account, so switching accounts switches
        // files; NimUIKit must already hold a context.
        return NimUIKit.getContext().getSharedPreferences("SHARE." + NimUIKit.getAccount(), Context.MODE_PRIVATE);
    }

}

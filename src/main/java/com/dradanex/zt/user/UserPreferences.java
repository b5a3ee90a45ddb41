/*
 * Keeps notification settings in the private "Demo" preferences file, reached through DemoCache's
 * context. The two switches are plain booleans. The status bar config is stored as one JSON string
 * that setStatusConfig writes and getStatusConfig parses field by field.
 */
package com.dradanex.zt.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息提醒相关的用户设置: the new-message notification switch, whether team icon updates are
 * ignored, and the status bar notification config.
 */
public class UserPreferences {
    private final static String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private final static String KEY_MSG_IGNORE = "msg_ignore";
    private final static String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    /**
     * Notifications are on until the user turns them off.
     */
    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * False until set, so team icon updates are not ignored by default.
     */
    public static boolean getMsgIgnore() {
        return getSharedPreferences().getBoolean(KEY_MSG_IGNORE, false);
    }

    /**
     * Null when none is stored. The entrance activity is not stored: callers take it from the
     * fresh defaults.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt and getBoolean throw when a key is missing, so one missing field makes the
            // whole read return null.
            config.ledARGB = jsonObject.getInt("ledargb");
            config.ledOnMs = jsonObject.getInt("ledonms");
            config.ledOffMs = jsonObject.getInt("ledoffms");
            // The fallback is null because setStatusConfig drops this key when the sound is null;
            // optString then gives null back instead of throwing.
            config.notificationSound = jsonObject.optString("notificationsound", null);
            config.notificationFolded = jsonObject.getBoolean("notificationfolded");
            config.notificationColor = jsonObject.getInt("notificationcolor");
            config.showBadge = jsonObject.getBoolean("showbadge");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ledargb", config.ledARGB);
            jsonObject.put("ledonms", config.ledOnMs);
            jsonObject.put("ledoffms", config.ledOffMs);
            // With org.json, put with a null value removes the key, so a null sound is written as
            // a missing key.
            jsonObject.put("notificationsound", config.notificationSound);
            jsonObject.put("notificationfolded", config.notificationFolded);
            jsonObject.put("notificationcolor", config.notificationColor);
            jsonObject.put("showbadge", config.showBadge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes in the background, so a read right after this sees the new value in memory.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, jsonObject.toString()).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // Needs DemoCache's context to be set; every getter and setter goes through here.
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}

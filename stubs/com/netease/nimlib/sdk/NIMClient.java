package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's NIMClient: starts the client and hands out the services.
 * Each init starts a fresh client on the in-process cloud (NimCloud): observers cleared, logged
 * in with the LoginInfo given, else logged out.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCloud.start(info, options);
    }

    /**
     * Builds and caches the class itself through its no-argument constructor, whereas the SDK
     * returns its own implementation of the service interface.
     */
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return NimCloud.status;
    }

    /** Turns new-message notifications on or off (the stand-in keeps the choice, posts none). */
    public static void toggleNotification(boolean on) {
        NimCloud.notificationToggle = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimCloud.options.statusBarNotificationConfig = config;
    }
}

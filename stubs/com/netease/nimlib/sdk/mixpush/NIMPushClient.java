package com.netease.nimlib.sdk.mixpush;

/**
 * Stand-in for the NetEase IM SDK's NIMPushClient: keeps the app's vendor push handler.
 */
public class NIMPushClient {
    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        // Only stored here, while the real SDK calls it.
        handler = messageHandler;
    }
}

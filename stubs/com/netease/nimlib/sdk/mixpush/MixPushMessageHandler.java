package com.netease.nimlib.sdk.mixpush;

/**
 * Stand-in for the NetEase IM SDK's MixPushMessageHandler: the app's handler of vendor push
 * messages. The in-process stand-in has no vendor push, so it hands the handler nothing.
 */
public interface MixPushMessageHandler {
}

package com.dradanex.zt;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

/**
 * 第三方推送消息的处理. The app lets the IM SDK handle vendor push messages in its default way.
 */
public class DemoMixPushMessageHandler implements MixPushMessageHandler {
}

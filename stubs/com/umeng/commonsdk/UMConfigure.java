package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's UMConfigure: the served jar's classes carry no stack map frames (they are
 * built for Android's VM only), so the JVM's verifier rejects them with a VerifyError. Keeps the
 * app key and channel; nothing is sent.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    /**
     * Ignores deviceType and pushSecret; Umeng's init uses them.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        Log.d("UMConfigure", "init " + appKey + " channel " + UMConfigure.channel);
    }
}

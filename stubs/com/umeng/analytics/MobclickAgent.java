package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent: the served jar's classes carry no stack map frames (they are
 * built for Android's VM only), so the JVM's verifier rejects them with a VerifyError. Counts the
 * events and times the screens in memory and logs them; nothing is sent.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Integer> eventCounts = new HashMap<>();
    private static long resumedAt;

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        Log.d(TAG, context.getClass().getSimpleName() + " shown for "
                + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
        Log.d(TAG, "event " + eventId + " x" + eventCounts.get(eventId));
    }
}

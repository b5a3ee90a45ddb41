/*
 * Marks the application as in the background when the screen goes off; screen-on and unlock
 * broadcasts also reach onReceive but change nothing here.
 */
package com.dradanex.zt.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradanex.zt.NimApplication;

/**
 * Screen on, off and unlock. A screen turned off counts as the app going to the background, so
 * the next screen resumed after wake-up shows the splash ad (BaseActivity.onResume).
 */
public class ScreenLockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            NimApplication.getInstance().isInbackground = true;
        }
    }
}

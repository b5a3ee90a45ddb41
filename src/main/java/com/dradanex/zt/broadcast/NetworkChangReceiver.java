/*
 * Works out the active network afresh from ConnectivityManager on every broadcast, never from the
 * intent's extras, so repeated broadcasts for the same network give the same code. The result is
 * written to the static curStatus, which every instance shares, and then passed to the callback
 * given at construction.
 */
package com.dradanex.zt.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化: on each wifi or connectivity broadcast, works out the network status and hands it
 * to the callback. Status codes: 0 not known yet, 1 wifi, 2 mobile or other network, 100 no
 * network.
 */
public class NetworkChangReceiver extends BroadcastReceiver {

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_WIFI = 1;
    public static final int STATUS_MOBILE = 2;
    public static final int STATUS_NONE = 100;

    /**
     * The latest status any receiver has seen, for screens that read it without a receiver.
     */
    public static int curStatus = STATUS_UNKNOWN;

    /**
     * May be null; the receiver then only updates curStatus.
     */
    private NetworkChangeCallback callback;

    public NetworkChangReceiver(NetworkChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network and a network that exists but is not yet connected
        // all end as STATUS_NONE below.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        int status;
        if (info == null || !info.isConnected()) {
            status = STATUS_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            status = STATUS_WIFI;
        } else {
            // Any connected type other than wifi, such as ethernet, is counted as mobile.
            status = STATUS_MOBILE;
        }
        curStatus = status;
        if (callback != null) {
            callback.onNetworkEnableStatusChange(status);
        }
    }

    /**
     * Text for a status code; 0 and any code not defined here give "unknown".
     */
    public static String getStatusString(int status) {
        switch (status) {
            case STATUS_WIFI:
                return "wifi";
            case STATUS_MOBILE:
                return "mobile";
            case STATUS_NONE:
                return "none";
            default:
                return "unknown";
        }
    }

    public interface NetworkChangeCallback {
        void onNetworkEnableStatusChange(int networkEnableStatus);
    }
}

package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the NetEase IM SDK's NIMUtil: whether the code runs in the app's main process
 * (the process named after the package).
 */
public class NIMUtil {

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}

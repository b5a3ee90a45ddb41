package com.cjt2325.cameralibrary.util;

import android.content.Context;

/**
 * Stand-in for the cjt2325 camera library's ScreenUtils (not served here): screen width and dp
 * to pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

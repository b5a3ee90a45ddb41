/*
 * Scales dp values to pixels by the display's density.
 */
package com.dradanex.zt.common;

import android.content.Context;

/**
 * Conversions between dp and pixels for the current display.
 */
public class DisplayUtils {

    /**
     * Rounds to the nearest pixel. For example, 16dp at density 3 gives 48px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating; for example, 1dp at density 1.5
        // gives 1.5 + 0.5, so 2px rather than 1px.
        return (int) (dpValue * scale + 0.5f);
    }
}

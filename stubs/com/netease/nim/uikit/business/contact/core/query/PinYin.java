package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

/**
 * Stand-in for the NetEase IM UI kit's PinYin: the kit's pinyin table for contact search. The app
 * only initialises and validates it, so here it only records that init ran.
 */
public class PinYin {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /** True once init has run. */
    public static boolean validate() {
        return context != null;
    }
}

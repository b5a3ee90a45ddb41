/*
 * Once registered, forwards the system's memory callbacks to Glide. A trim passes its level on, so
 * Glide decides how much of its memory cache to drop, and a low-memory call clears that cache
 * outright.
 */
package com.dradanex.zt.common;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.bumptech.glide.Glide;
import com.dradanex.zt.NimApplication;

/**
 * 内存清除: when the system runs short of memory, Glide's in-memory image caches give back what
 * the level asks for.
 */
public class MemoryBoss implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        Glide.get(NimApplication.getInstance()).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        Glide.get(NimApplication.getInstance()).clearMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}

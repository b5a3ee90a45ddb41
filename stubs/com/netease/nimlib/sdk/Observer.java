package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's Observer: receives the events of one observed kind, on the
 * main looper.
 */
public interface Observer<T> {
    void onEvent(T event);
}

package com.netease.nim.uikit.api.model;

/** Stand-in for the NetEase IM UI kit's SimpleCallback: one answer with its success and code. */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}

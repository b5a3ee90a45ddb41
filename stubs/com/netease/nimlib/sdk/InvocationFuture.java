package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's InvocationFuture: the pending answer of a service call; the
 * callback set here is answered on the main looper.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}

package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's StatusCode: the client's online status, as reported by
 * NIMClient.getStatus and AuthServiceObserver.observeOnlineStatus.
 */
public enum StatusCode {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINED, PWD_ERROR;

    /**
     * True for the states the client cannot leave by itself: here a refused login.
     */
    public boolean wontAutoLogin() {
        // The real SDK also counts kick-out and forbidden states.
        return this == PWD_ERROR;
    }
}

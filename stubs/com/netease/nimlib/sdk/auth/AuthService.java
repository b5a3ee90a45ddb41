package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimCloud;

/**
 * Stand-in for the NetEase IM SDK's AuthService. The sign-in is plain: any non-empty account and
 * token log in and make that account the client's current one; otherwise it fails with 302.
 */
public class AuthService {
    /** While set, a sign-in ends in onException with it, as when the SDK's link breaks mid-login. */
    public static Throwable loginException;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (loginException != null) {
            return NimCloud.answer(loginException);
        }
        // Here NimCloud.login alone decides, while the real SDK's server checks the token.
        return NimCloud.login(info) ? NimCloud.answer(200, info) : NimCloud.<LoginInfo>answer(302, null);
    }

    public void logout() {
        NimCloud.logout();
    }
}

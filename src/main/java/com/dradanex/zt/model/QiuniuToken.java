/*
 * Holds the token sent with each upload to the storage.
 */
package com.dradanex.zt.model;

/**
 * Upload token for the Qiniu storage.
 */
public class QiuniuToken {

    private String token;

    public String getToken() {
        return token;
    }
}

package com.qiniu.android.http;

/**
 * Stand-in for Qiniu's ResponseInfo (see UploadManager): the HTTP status of one upload, -1 when
 * the server could not be reached, and the error text when it failed.
 */
public final class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{status:" + statusCode + ", error:" + error + "}";
    }
}

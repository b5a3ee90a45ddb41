package com.qiniu.android.storage;

/**
 * Stand-in for Qiniu's UploadOptions (see UploadManager): the app passes none, so it has no
 * members.
 */
public final class UploadOptions {
}

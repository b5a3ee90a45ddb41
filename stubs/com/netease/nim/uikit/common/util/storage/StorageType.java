package com.netease.nim.uikit.common.util.storage;

/** Stand-in for the NetEase IM UI kit's StorageType: the kit's storage folders. */
public enum StorageType {
    TYPE_LOG("log/"),
    TYPE_TEMP("temp/"),
    TYPE_IMAGE("image/"),
    TYPE_VIDEO("video/"),
    TYPE_AUDIO("audio/"),
    TYPE_FILE("file/");

    private final String path;

    StorageType(String path) {
        this.path = path;
    }

    public String getStoragePath() {
        return path;
    }
}

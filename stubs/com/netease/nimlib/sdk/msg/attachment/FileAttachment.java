package com.netease.nimlib.sdk.msg.attachment;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's FileAttachment: a file sent with a message. The in-process
 * cloud keeps the file where it is, so its url is the file's own uri.
 */
public class FileAttachment implements MsgAttachment {
    private final String path;
    private final long size;
    private final String displayName;

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.displayName = displayName != null ? displayName : file.getName();
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return Uri.fromFile(new File(path)).toString();
    }

    protected JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        object.put("path", path);
        object.put("size", size);
        object.put("name", displayName);
        object.put("url", getUrl());
        return object;
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject().toJSONString();
    }
}

package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's AudioAttachment: an audio file with its duration (ms).
 */
public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file, null);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    protected JSONObject toJsonObject() {
        JSONObject object = super.toJsonObject();
        object.put("dur", duration);
        return object;
    }
}

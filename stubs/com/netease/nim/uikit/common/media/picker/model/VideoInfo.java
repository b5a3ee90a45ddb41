package com.netease.nim.uikit.common.media.picker.model;

/** Stand-in for the NetEase IM UI kit's VideoInfo: an album entry that is a video. */
public class VideoInfo extends PhotoInfo {
    /** Length in milliseconds. */
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

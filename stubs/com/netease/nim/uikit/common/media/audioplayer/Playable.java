package com.netease.nim.uikit.common.media.audioplayer;

/** Stand-in for the NetEase IM UI kit's Playable: a sound that can be played. */
public interface Playable {
    long getDuration();

    String getPath();
}

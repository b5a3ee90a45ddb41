package com.cjt2325.cameralibrary.listener;

/**
 * Stand-in for the cjt2325 camera library's ErrorListener (not served here): told when the camera
 * cannot be opened, or recording lacks the audio permission.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}

package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * Stand-in for the cjt2325 camera library's JCameraListener (not served here): receives the taken
 * picture, or the recorded video's path with its first frame, and the busy state while a video is
 * written.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void showLoarding(String url);

    void hideLoarding();
}

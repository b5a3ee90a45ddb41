package com.cjt2325.cameralibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the cjt2325 JCameraView (not served here; the camera is a device). A plain dark
 * preview area with a 拍照 button and, when recording is on, a 录像 button that starts and stops a
 * recording. A picture is a frame of the preview area; a video is written to the save path as
 * motion JPEG, one frame per second recorded. Without the camera permission on resume (or the
 * audio permission when recording starts) the error listener is told, as the device would.
 */
public class JCameraView extends FrameLayout {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 1;
    public static final int BUTTON_STATE_BOTH = 3;
    private static final int FEATURE_RECORD = 2;
    private static final int PREVIEW_COLOR = Color.DKGRAY;

    private final Button captureButton;
    private final Button recordButton;
    private String saveVideoPath;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private boolean cameraOpen;
    private long recordStart = -1;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PREVIEW_COLOR);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        captureButton = new Button(context);
        captureButton.setText("拍照");
        captureButton.setOnClickListener(v -> capture());
        recordButton = new Button(context);
        recordButton.setText("录像");
        recordButton.setOnClickListener(v -> record());
        bar.addView(captureButton);
        bar.addView(recordButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setFeatures(int state) {
        recordButton.setVisibility((state & FEATURE_RECORD) != 0 ? VISIBLE : GONE);
    }

    // A bit rate is for an encoder; the frames here are stored as JPEG.
    public void setMediaQuality(int bitRate) {
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    public void onResume() {
        cameraOpen = granted(Manifest.permission.CAMERA);
        if (!cameraOpen) {
            errorListener.onError();
        }
    }

    public void onPause() {
        cameraOpen = false;
        stopRecording();
    }

    // Back drops a recording in progress.
    public void onBackPressed() {
        stopRecording();
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Bitmap frame() {
        // Before the view is laid out its size is zero, so the frame falls back to 720 by 1280. It
        // is always a blank preview-coloured fill, never a camera image as the library returns.
        Bitmap frame = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 720,
                getHeight() > 0 ? getHeight() : 1280, Bitmap.Config.ARGB_8888);
        frame.eraseColor(PREVIEW_COLOR);
        return frame;
    }

    private void capture() {
        if (cameraOpen && recordStart < 0) {
            cameraListener.captureSuccess(frame());
        }
    }

    private void stopRecording() {
        recordStart = -1;
        recordButton.setText("录像");
    }

    private void record() {
        if (!cameraOpen) {
            return;
        }
        if (recordStart < 0) {
            if (!granted(Manifest.permission.RECORD_AUDIO)) {
                errorListener.AudioPermissionError();
                return;
            }
            recordStart = SystemClock.elapsedRealtime();
            recordButton.setText("停止");
            return;
        }
        long seconds = Math.max(1, (SystemClock.elapsedRealtime() - recordStart) / 1000);
        stopRecording();
        cameraListener.showLoarding("正在保存视频");
        Bitmap first = frame();
        File video = new File(saveVideoPath, "VID_" + System.currentTimeMillis() + ".mjpeg");
        try (OutputStream out = new FileOutputStream(video)) {
            for (long i = 0; i < seconds; i++) {
                first.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            cameraListener.hideLoarding();
            errorListener.onError();
            return;
        }
        cameraListener.hideLoarding();
        cameraListener.recordSuccess(video.getAbsolutePath(), first);
    }
}

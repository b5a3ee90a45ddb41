/*
 * Full-screen camera screen that takes a photo or records a video through JCameraView, saves a
 * bitmap, and then either returns the file paths to its caller or opens PublishArticleActivity
 * with them. How it was started decides which path it takes. The start overload that takes a
 * request code sets the extras that initView reads into hasRequestCode and onlyCapture. The camera
 * view's lifecycle is driven from onResume, onPause and onBackPressed, and hasPermissions is a
 * static check a launching activity can run first.
 */
package com.dradanex.zt.article;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.dradanex.zt.R;
import com.dradanex.zt.common.FileUtils;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.widget.BaseActivity;

import java.io.File;

public class CameraActivity extends BaseActivity {

  /**
   * True only when started through the overload with a request code; it selects setResult over
   * opening the publish screen.
   */
  private boolean hasRequestCode = false;

  @BindView(R.id.camera_view)
  JCameraView jCameraView;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, CameraActivity.class));
  }

  /**
   * Launches for a result; onlyCapture true limits the camera to photos, while false allows both
   * photo and video.
   */
  public static void start(Activity activity, boolean onlyCapture, int requestCode) {
    Intent intent = new Intent(activity, CameraActivity.class);
    intent.putExtra("has_request_code", true);
    intent.putExtra("only_capture", onlyCapture);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void onBackPressed() {
    // The camera view is told first so it can wind down before the activity finishes; no result is
    // set, so a caller waiting for one receives a cancel.
    jCameraView.onBackPressed();
    finish();
  }

  public static boolean hasPermissions(AppCompatActivity activity) {
    // Below API 23 permissions are granted at install, so the check is skipped and true is
    // returned.
    if (Build.VERSION.SDK_INT >= 23) {
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
          || ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
          || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        // All three permissions are requested together, and the answer arrives asynchronously in
        // the activity's permission callback under this request code, where
        // calculatePermissionsResult can read it; false here means not granted yet rather than
        // denied.
        ActivityCompat.requestPermissions(activity, new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
        }, ArticleConstant.GET_CAMERA_ACT_PERMISSION_REQUEST);
        return false;
      }
    }
    return true;
  }

  // true only when none of the three requested permissions was denied
  public static boolean calculatePermissionsResult(int[] grantResults) {
    int result = 0;
    // An empty result array, as when the request is interrupted, counts as not granted.
    if (grantResults.length < 1) return false;
    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) result++;
    if (grantResults[1] != PackageManager.PERMISSION_GRANTED) result++;
    if (grantResults[2] != PackageManager.PERMISSION_GRANTED) result++;
    return result == 0;
  }

  private boolean onlyCapture = false;


  @Override
  protected void setBaseContentView() {
    // Keeps the display on while the camera is open, so the screen does not time out during a
    // recording.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_camera);
  }

  @Override
  protected void initView() {
    super.initView();
    // Both extras default to false, so the plain start(Activity) leads to the publish flow with
    // photo and video enabled.
    hasRequestCode = getIntent().getBooleanExtra("has_request_code", false);
    onlyCapture = getIntent().getBooleanExtra("only_capture", false);

    // Recorded videos are written under the app-specific Movies directory.
    jCameraView.setSaveVideoPath(
        getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
    jCameraView.setFeatures(onlyCapture ? JCameraView.BUTTON_STATE_ONLY_CAPTURE
        : JCameraView.BUTTON_STATE_BOTH);
    jCameraView.setMediaQuality(1600000);
    // On a camera error the toast is posted to the UI thread and the screen closes; a missing
    // audio permission only shows a toast and leaves the camera open.
    jCameraView.setErrorLisenter(new ErrorListener() {
      @Override
      public void onError() {
        //error
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Utils.showToast(CameraActivity.this, "请检查相机权限~");
          }
        });
        finish();
      }

      @Override
      public void AudioPermissionError() {
        Toast.makeText(CameraActivity.this, "缺少录音权限", Toast.LENGTH_SHORT).show();
      }
    });
    jCameraView.setJCameraLisenter(new JCameraListener() {
      @Override
      public void captureSuccess(Bitmap bitmap) {
        //获取图片bitmap
        File file = FileUtils.getAutoPictureFile(CameraActivity.this);
        // The captured bitmap is written to a new file from FileUtils, and only its path is passed
        // on.
        Utils.saveBitmap(bitmap, file);
        okForCapture(file.getAbsolutePath());
      }

      @Override
      public void recordSuccess(String url, Bitmap firstFrame) {
        //获取视频路径
        File file = FileUtils.getAutoPictureFile(CameraActivity.this);
        // For a video, the first frame is saved the same way and becomes the cover image next to
        // the video path.
        Utils.saveBitmap(firstFrame, file);
        okForRecord(url, file.getAbsolutePath());
      }

      @Override
      public void showLoarding(String url) {
        // The library's loading callbacks map onto BaseActivity's loading indicator.
        showLoading(url, false);
      }

      @Override
      public void hideLoarding() {
        hideLoading();
      }
    });
  }

  private void okForRecord(String videoPath,String imagePath) {
    // With a request code, the caller gets the paths in the extras "video" and "firstImg";
    // otherwise the publish screen is opened with them. The activity finishes in both cases.
    if (hasRequestCode) {
      Intent intent = new Intent();
      intent.putExtra("video", videoPath);
      intent.putExtra("firstImg", imagePath);
      setResult(Activity.RESULT_OK, intent);
    } else {
      PublishArticleActivity.start(this, videoPath, imagePath);
    }
    finish();
  }

  private void okForCapture(String imagePath) {
    // Same split for a photo, which returns the path under "img".
    if (hasRequestCode) {
      Intent intent = new Intent();
      intent.putExtra("img", imagePath);
      setResult(Activity.RESULT_OK, intent);
    } else {
      PublishArticleActivity.start(this, imagePath);
    }
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The camera session follows the activity: it resumes here after super and pauses in onPause.
    jCameraView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();

    jCameraView.onPause();
  }
}

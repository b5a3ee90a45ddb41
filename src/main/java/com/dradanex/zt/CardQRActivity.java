/*
 * Shows the user's name, avatar and a QR code built from the account name, and adds hospital and
 * job title for users of type 1. The code bitmap is read from a disk cache keyed by account name,
 * or encoded at 400 by 400 and stored there, on a background thread, then set on the UI thread.
 * showLargeQRCode sets the roles of the two image views: while it is true, imageView holds the
 * code and qrIv holds the avatar. Each tap on qrIv swaps these roles and flips the flag. The
 * worker thread writes mBitmap and the UI thread reads it.
 */
package com.dradanex.zt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.common.BitmapCachePolicy;
import com.dradanex.zt.common.DiskCache;
import com.dradanex.zt.common.QRCodeUtil;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.NetWokImageView;

import java.io.File;

public class CardQRActivity extends BaseActivity {

    private Bitmap mBitmap;
    private String photoUrl;
    private static final String DISK_CACHE_SUBDIR = "bitmap";
    /**
     * 1024 * 1024 * 10 = 10,485,760, passed to DiskCache as its size argument.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;
    private DiskCache diskCache;
    /**
     * Starts true, so the first load puts the code in imageView and the avatar in qrIv.
     */
    Boolean showLargeQRCode = true;

    @BindView(R.id.qr_person)
    NetWokImageView imageView;
    @BindView(R.id.qr_iv)
    NetWokImageView qrIv;
    @BindView(R.id.hospital_tv)
    TextView mHospital;
    @BindView(R.id.user_name_tv)
    TextView mUserName;
    @BindView(R.id.title_tv)
    TextView mTitle;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_card_qr);
    }

    @Override
    protected void initView() {
        File cacheDir = getDiskCacheDir(this, DISK_CACHE_SUBDIR);
        diskCache = new DiskCache(new BitmapCachePolicy(), DISK_CACHE_SIZE, -1, cacheDir);
        UserInfoResult userInfo = UserInfoInstance.getInstance().getUserInfo();
        // Hospital and title are shown only for type 1. For other users, or when no user info is
        // cached, those views keep the layout's visibility.
        if(userInfo !=null && userInfo.getType() ==1){
            mHospital.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mHospital.setText(userInfo.getHospital());
            mTitle.setText(userInfo.getJob_title());

        }
        // photoUrl only decides whether to load a URL or use the default avatar; the load itself
        // reads the URL from Preferences again.
        photoUrl =  Preferences.getPhotoUrl();
        setQRCode();
        mUserName.setText(Preferences.getUserName());

    }

    @OnClick(R.id.qr_iv)
    public void changeSmallImage(View view) {
        toggleImage();
    }

    /**
     *
     * |---------------|       |--------|
     * |      imageView|    -> |   qrIv |
     * |                              |
     * |         qrIv  |    -> |imageView|
     * |---------------|       |--------|
     */
    private void toggleImage() {
        // If this runs before the background task has produced mBitmap, the view is cleared
        // until the task puts the code into whichever view shows it then.
        if (showLargeQRCode) {
            // 此时是显示大图的状态,即 showLargeQRCode == true, 变更为即其它两张图的角色互换状态
            qrIv.setImageBitmap(mBitmap);
            // A null or empty URL falls back to the bundled default avatar.
            if(photoUrl !=null && !photoUrl.isEmpty() ){
                imageView.doLoadImage(Preferences.getPhotoUrl(),true);
            }else{
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.nim_avatar_default));
            }

        }else{

            // The flag is false here, so the code moves back to imageView and the avatar back to
            // qrIv.
            imageView.setImageBitmap(mBitmap);
            if(photoUrl !=null && !photoUrl.isEmpty() ){
                qrIv.doLoadImage(Preferences.getPhotoUrl(),true);
            }else{
                qrIv.setImageDrawable(getResources().getDrawable(R.drawable.nim_avatar_default));
            }
        }

        // 取反。即第二次进入此函数是将变为显示大图的状态
        this.showLargeQRCode = !showLargeQRCode;
    }

    /**
     * Fills the avatar view for the current flag at once, then fetches or builds the code off the
     * UI thread.
     */
    private void setQRCode() {
        if (showLargeQRCode) {
            if(photoUrl !=null && !photoUrl.isEmpty() ){
                qrIv.doLoadImage(Preferences.getPhotoUrl(),true);
            }else{
                qrIv.setImageDrawable(getResources().getDrawable(R.drawable.nim_avatar_default));
            }

            // The disk read and the QR encoding run on AsyncTask's shared executor so the UI
            // thread is not blocked.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // A cached bitmap skips encoding. On a miss, the new bitmap is stored under
                    // the same account key so later visits read it from disk.
                    if (diskCache.get(Preferences.getUserAccount()) != null) {
                        mBitmap = diskCache.get(Preferences.getUserAccount());
                    } else {
                        mBitmap = QRCodeUtil.createQRCodeBitmap(Preferences.getUserAccount(), 400, 400);
                        diskCache.put(Preferences.getUserAccount(), mBitmap);
                    }
                    // The target view is picked from the flag when the result arrives, so a tap
                    // during the work still puts the code in the view that holds it by then.
                    CardQRActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            (showLargeQRCode ? imageView : qrIv).setImageBitmap(mBitmap);
                        }
                    });
                }
            });

        } else {
            // Same steps with the roles reversed, for when the flag is false.
            if(photoUrl !=null && !photoUrl.isEmpty() ){
                imageView.doLoadImage(Preferences.getPhotoUrl(),true);
            }else{
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.nim_avatar_default));
            }

            AsyncTask.execute(new Runnable() {
              @Override
              public void run() {
                  if (diskCache.get(Preferences.getUserAccount()) != null) {
                      mBitmap = diskCache.get(Preferences.getUserAccount());
                  } else {
                      mBitmap = QRCodeUtil.createQRCodeBitmap(Preferences.getUserAccount(), 400, 400);
                      diskCache.put(Preferences.getUserAccount(), mBitmap);
                  }

                  CardQRActivity.this.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          (showLargeQRCode ? imageView : qrIv).setImageBitmap(mBitmap);
                      }
                  });

              }
          });

    }
    }


    /**
     * 获取磁盘缓存目录
     *
     * @param context  上下文
     * @param uniqueName 目录名称
     * @return 缓存目录
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // For example, uniqueName "bitmap" gives <external storage>/com/dradanex/zt/cache/bitmap.
        final String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com/dradanex/zt/cache" + "/" + uniqueName;
        // The File is only a path; nothing here creates the directory.
        return new File(cachePath);
    }


}

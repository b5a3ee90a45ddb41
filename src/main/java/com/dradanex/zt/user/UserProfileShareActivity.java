/*
 * Shows a user's profile card with a QR code built from their referral code, then lets the user
 * share a snapshot of that card to WeChat or save it as a JPEG. onCreate reads the UserInfoResult
 * extra, binds views in findViews, then calls initData, which fills the card and schedules a
 * delayed task. That task draws the scroll view into mBitmap and slides the share panel up. The
 * share and save buttons all use that one mBitmap, which onDestroy recycles, and the isDestroy
 * flag stops the delayed task from working after teardown.
 */
package com.dradanex.zt.user;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.zt.NimApplication;
import com.dradanex.zt.R;
import com.dradanex.zt.common.QRCodeUtil;
import com.dradanex.zt.model.UserInfoResult;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

public class UserProfileShareActivity extends UI {

    private static final String TAG = "UserProfileShareActivity";

    /**
     * Packs the profile as a serializable extra under the key "userinfo", the same key onCreate
     * reads back; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it and SINGLE_TOP
     * reuses an instance already on top.
     */
    public static void start(Context context, UserInfoResult userinfo) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileShareActivity.class);
        intent.putExtra("userinfo", userinfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Set in onDestroy and checked by the delayed capture task, so the task does nothing once the
     * activity is gone.
     */
    private boolean isDestroy = false;

    // data
    private UserInfoResult userinfo;

    private HeadImageView headImageView;
    private TextView nameText;
    private ImageView certificateIcon;
    private TextView workTime;
    private TextView department;
    private TextView jobTitle;
    private TextView location;
    private ScrollView mScrollView;
    private ImageView qrcode;
    private View emptyView;
    private TextView textLabel;
    private LinearLayout shareLayout;
    private FrameLayout shareWechatBtn;
    private FrameLayout shareFriendBtn;
    private FrameLayout savePictureBtn;
    private TextView cancelBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_share);
        // Must run before initData, which reads every card field from this object.
        userinfo = (UserInfoResult) getIntent().getSerializableExtra("userinfo");
        findViews();
        initData();
    }

    private void initData() {
        headImageView.loadAvatar(userinfo.getAvatar(), true);

        department.setText(userinfo.getDepartment());
        nameText.setText(userinfo.getNickname());

        String nickname = userinfo.getNickname();
        // Only the label text is shortened, to its first 10 characters, so a 14-character nickname
        // keeps characters 0 to 9; nameText above still shows the full name.
        if (nickname.length() > 10) {
            nickname = nickname.substring(0, 10);
        }
        textLabel.setText("添加"+ nickname + "医生为好友");

        // Only an audited doctor gets the job title, work time, hospital (when non-empty) and the
        // certified icon; any other user has the job title hidden and gets the certified icon only
        // for the service type.
        if(userinfo.getType() == UserInfoResult.TYPE_DOCTOR && userinfo.getIs_auditd() == 1){
            jobTitle.setVisibility(View.VISIBLE);
            jobTitle.setText(userinfo.getJob_title());
            workTime.setText(userinfo.getWork_time());

            if (!TextUtils.isEmpty(userinfo.getHospital())) {
                location.setText(userinfo.getHospital());
                location.setVisibility(View.VISIBLE);
            } else {
                location.setVisibility(View.GONE);
            }
            certificateIcon.setImageResource(R.mipmap.pic_certified);
        } else {
            jobTitle.setVisibility(View.GONE);
            certificateIcon.setImageResource(userinfo.getType() == UserInfoResult.TYPE_SERVICE? R.mipmap.pic_certified : R.mipmap.pic_uncertified);
        }


        // Encodes a URL ending in the referral code as a 400 by 400 QR bitmap, then
        // QRCodeUtil.addLogo overlays the launcher icon before the result is shown.
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap("https://referral.example/ZTH_referrer_H5/index.html?referral_code=" + userinfo.getReferral_code(), 400, 400);

        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap resultBitmap = QRCodeUtil.addLogo(qrCodeBitmap, logoBitmap);

        qrcode.setImageBitmap(resultBitmap);


        // Wait for layout before capturing the card and sliding in the share panel
        shareLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have been destroyed during the 800 ms wait, and capturing or
                // animating its views then would act on a torn-down screen.
                if (isDestroy) {
                    return;
                }

                // Read after the delay so layout has produced a real height; the animation starts
                // this many pixels below the panel's place and ends at it.
                final int height = shareLayout.getHeight();

                // The snapshot is taken once, here, so the shared and saved picture is the card as
                // laid out at this moment, including the QR code set above.
                mBitmap = createBitmap();
                animation = new TranslateAnimation(0f,0f,height,0f);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Gives emptyView the panel's measured height, so the space it takes in
                        // the layout matches the panel once the slide finishes.
                        shareLayout.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
                        params.height = height;
                        emptyView.setLayoutParams(params);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                shareLayout.startAnimation(animation);
            }
        }, 800);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        headImageView = findViewById(R.id.user_head_image);
        nameText = findViewById(R.id.user_name);
        certificateIcon = findViewById(R.id.certificate_icon);
        workTime = findViewById(R.id.work_time);
        department = findViewById(R.id.department);
        jobTitle = findViewById(R.id.job_title);
        location = findViewById(R.id.location);
        mScrollView = findViewById(R.id.scroll_view);
        qrcode = findViewById(R.id.qrcode);
        emptyView = findViewById(R.id.empty_view);
        textLabel = findViewById(R.id.text_label);
        shareLayout = findViewById(R.id.share_layout);
        shareWechatBtn = findViewById(R.id.share_wechat_btn);
        shareFriendBtn = findViewById(R.id.share_friend_btn);
        savePictureBtn = findViewById(R.id.save_picture_btn);
        cancelBtn = findViewById(R.id.cancel_btn);

        // Both share buttons pass the same captured mBitmap to sharePictureToWx and differ only in
        // the second argument, 0 here and 1 for shareFriendBtn.
        shareWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimApplication.getInstance().sharePictureToWx(mBitmap, 0);
            }
        });

        shareFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimApplication.getInstance().sharePictureToWx(mBitmap, 1);
            }
        });

        savePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.tool_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Card snapshot made by createBitmap in the delayed task, read by the share and save buttons,
     * and recycled in onDestroy.
     */
    private Bitmap mBitmap;
    private TranslateAnimation animation;

    /**
     * Draws the scroll view at its current width and height onto a new RGB_565 bitmap, which uses
     * 2 bytes per pixel and has no alpha, so a 1080 by 1600 view takes 3,456,000 bytes.
     */
    private Bitmap createBitmap(){
        Bitmap shareBitmap = Bitmap.createBitmap(mScrollView.getWidth(), mScrollView.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(shareBitmap);
        mScrollView.draw(c);
        return shareBitmap;
    }

    private void savePicture(){
        // Appending the current time in milliseconds gives repeated saves distinct file names in
        // the system image folder.
        String path = StorageUtil.getSystemImagePath() + "share-" + System.currentTimeMillis() + ".jpg";

        AttachmentStore.create(path);
        // The result of saveBitmap decides which toast is shown, and the MediaStore entry is added
        // only after a successful write.
        boolean saved = AttachmentStore.saveBitmap(mBitmap, path, false);
        if (saved) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();


            try {
                // Registers the written path with MediaStore as image/jpeg so gallery apps can
                // list it; a failure here is only printed, since the file is already written and
                // the success toast already shown.
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, path);
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // Frees the snapshot's pixel memory; the isRecycled check skips a bitmap that is already
        // recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }
}

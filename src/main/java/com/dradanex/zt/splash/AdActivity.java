/*
 * Shows a full-screen ad image for about three seconds, then closes itself. onCreate parses the ad
 * from the intent, loads its image with Glide and wires up the skip label. When the ad has a
 * description URL, it also makes the image clickable. onResume then starts a one-second countdown
 * on a shared Handler, and mRunnable keeps reposting itself until the count reaches zero. Leaving
 * the screen by any path, including onStop, finishes the activity.
 */
package com.dradanex.zt.splash;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.AdsResult;

public class AdActivity extends AppCompatActivity {

    private TextView mTVSkip;
    private ImageView mSplashHolder;

    private Handler mHandler;
    private int mTimeCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mHandler = new Handler();
        mTVSkip = findViewById(R.id.tv_skip);
        mSplashHolder = findViewById(R.id.iv_splash_holder);
        // The intent must carry an "ads" extra holding the ad as a JSON string; it is parsed once
        // here and shared with the click listener below.
        final AdsResult adsResult = JSON.parseObject((String) getIntent().getExtras().get("ads"),AdsResult.class);
        if(adsResult.getDescpytion_url() != null && !adsResult.getDescpytion_url().isEmpty()){
            mSplashHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the pending tick before leaving, so the countdown does not keep
                    // updating the label or call finish a second time.
                    mHandler.removeCallbacks(mRunnable);
                    SplashUtil.statistics(getApplicationContext(),(int) adsResult.getId());
                    StartActivityUtil.openWebViewActivity(AdActivity.this,adsResult.getDescpytion_url(),adsResult.getName());
                    finish();
                }
            });
        }


        loadImage(adsResult.getImage_url());
        mTVSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadImage(String url) {
        RequestOptions options = new RequestOptions();
        Glide.with(this).asBitmap().load(url).apply(options).into(mSplashHolder);
    }


    @Override
    protected void onResume() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        processFinishCounter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the activity stops it finishes, so returning to the app does not show the ad again.
        finish();
    }

    /**
     * Each resume restarts the count at 3 rather than continuing where it stopped.
     */
    private void processFinishCounter() {
        mTimeCount = 3;
        // A tick still pending from an earlier resume is dropped, so one chain counts down.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable,1000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 3, the ticks at 1 s, 2 s and 3 s show "2S", "1S" and then "0S", and
            // the last one finishes the activity.
            mTimeCount--;
            if(mTimeCount <= 0){
                mTVSkip.setText("0S 跳过");
                finish();
            }else{
                mTVSkip.setText(mTimeCount + "S 跳过");
                mHandler.postDelayed(mRunnable,1000);
            }

        }
    };

}

/*
 * Base screen for the app's activities. In onCreate it asks the subclass for its content view,
 * binds views with ButterKnife, sets up the toolbar, back button and status bar, and then calls
 * the initView hook. Each resume locks portrait and reports to analytics. When the app comes back
 * from the background, it may open a splash ad from cached ad info, limited per day, and refresh
 * that ad info once an hour has passed. It also shows and hides a loading HUD.
 */
package com.dradanex.zt.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.model.AdsResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.splash.AdActivity;
import com.dradanex.zt.splash.SplashUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseActivity extends UI {
    /**
     * Holds only the last HUD shown. A new showLoading replaces the reference without dismissing
     * an earlier one, and hideLoading dismisses the latest.
     */
    private KProgressHUD progressHUD;

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseActivity.this.onBackPressed();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass must call setContentView here, because binding, findViewById and the
        // status-bar setup below all read the content.
        setBaseContentView();
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            toolbar.setTitle("");
        }
        View backView = this.findViewById(R.id.tool_bar_back);
        if (null != backView) {
            backView.setOnClickListener(mListener);
        }

        // When there is no toolbar, null is passed here as well.
        this.setSupportActionBar(toolbar);
        // This must follow the content view, since it reads the content's first child.
        translucentStatusBar(this);
        // Runs last, so overrides see bound views and the configured toolbar.
        initView();
    }

    /**
     * Subclasses set their layout here, and nowhere else in onCreate.
     */
    abstract protected void setBaseContentView();

    @Override
    protected void onResume() {
        // Portrait is requested before super.onResume on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        MobclickAgent.onResume(this);
        // Only a return from the background triggers the ad checks, and nothing else in this code
        // sets the flag to true.
        if (NimApplication.getInstance().isInbackground) {
            String splashInfo = Preferences.getSplashInfo();
            // An empty cache, written by loadAds after a failure or an ad without an image, shows
            // nothing.
            if (splashInfo != null && !splashInfo.isEmpty()) {
                String splashTime = Preferences.getSplashShowDayAndTime();
                int day = 0;
                int time = 0;
                boolean show = true;
                Calendar calendar = Calendar.getInstance();
                int date = calendar.get(Calendar.DAY_OF_YEAR);
                // Stored as "dayOfYear,count"; the ad is shown at most 6 times a day
                if (null != splashTime && !splashTime.isEmpty()) {
                    // The stored value is "dayOfYear,count". For example, "45,5" on day 45 shows
                    // the ad and stores "45,6", and later resumes that day skip it. A count of
                    // another day starts again from 0, so "44,6" on day 45 stores "45,1".
                    String[] info = splashTime.split(",");
                    day = Integer.parseInt(info[0]);
                    time = day == date ? Integer.parseInt(info[1]) : 0;
                    if (day == date && time == 6) {
                        show = false;
                    }
                }

                if (show) {
                    Log.i("xxxxxx", "wake up");
                    // The flag is cleared only when the ad is shown. When the daily limit is
                    // reached it stays set, so every later resume repeats these checks.
                    NimApplication.getInstance().isInbackground = false;
                    AdsResult ads = JSON.parseObject(splashInfo, AdsResult.class);
                    // The count is saved before AdActivity starts, so a launch that fails still
                    // uses up one of the day's views.
                    Preferences.saveSplashShowDayAndTime(date + "," + (time + 1));
                    Intent intent = new Intent();
                    intent.setClass(this, AdActivity.class);
                    // AdActivity receives the raw cached JSON string as the "ads" extra.
                    intent.putExtra("ads", splashInfo);
                    startActivity(intent);
                }
            }
            Long splashUpdateTime = Preferences.getSplashUpdateTime();
            Long now = new Date().getTime();
            // Zero means no refresh time was ever stored. Then only SplashUtil.loadAds runs, and
            // this class's loadAds, which stores the time, does not.
            if (splashUpdateTime == 0L) {
                SplashUtil.loadAds(this);
            } else if (now - splashUpdateTime > 1 * 60 * 60 * 1000) {
                SplashUtil.loadAds(this);
                loadAds();
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void initView() {

    }

    private void loadAds() {
        // The time is stored before the request, so even a failed request waits another hour
        // before the next try.
        Preferences.saveSplashUpdateTime(new Date().getTime());
        RequestBuilder builder = new RequestBuilder(this);
        UserInfoInstance.getInstance().getUserInfo();
        builder.url = "advertisings/current";

        NetWorkService.get(builder, new NetWorkHandler<AdsResult>() {
            @Override
            public void OnFailure(String errorMessage) {
                // A failed request, a response without success and an ad without an image all
                // clear the cache, which stops the splash ad on later resumes.
                Preferences.saveSplashInfo("");
            }

            @Override
            public void OnSuccess(int statusCode, String message, AdsResult response) {
                if (response.getSuccess()) {
                    if (null == response.getImage_url() || response.getImage_url().isEmpty()) {
                        Preferences.saveSplashInfo("");
                    } else {
                        // The whole response is stored as fastjson text, and this is the string
                        // later passed to AdActivity.
                        Preferences.saveSplashInfo(JSON.toJSONString(response));
                        // RESOURCE keeps the decoded image on disk, so the splash can load it
                        // without the network.
                        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        // The application context: the answer may come after this screen is
                        // destroyed, and its own lifecycle would stop the preload.
                        Glide.with(getApplicationContext())
                                .load(response.getImage_url())
                                .apply(options)
                                .preload();
                    }
                } else {
                    Preferences.saveSplashInfo("");
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static void translucentStatusBar(Activity activity) {
        // Below API 21 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            // Ignore the statusbar color configuration
        }
        ViewGroup decorView = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the root of the layout set by setContentView.
        // Fitting system windows pads it below the status bar.
        View rootView = decorView.getChildAt(0);
        if (null != rootView) {
            ViewCompat.setFitsSystemWindows(rootView, true);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColorBlack() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        try {
            // 0xff000000 is fully opaque black in ARGB.
            window.setStatusBarColor(0xff000000);
        } catch (Exception e) {
            // Ignore the statusbar color configuration
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColorPrimary() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        try {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            // Ignore the statusbar color configuration
        }
    }

    public void showLoading(String msg) {
        // The default HUD can be cancelled by the user.
        showLoading(msg, true);
    }

    public void showLoading(String msg, boolean cancelable) {
        // A spinning HUD with the message as its label, dimming the screen behind it by half.
        progressHUD =
                KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(cancelable)
                        .setLabel(msg)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
    }

    public void hideLoading() {
        progressHUD.dismiss();
    }
}

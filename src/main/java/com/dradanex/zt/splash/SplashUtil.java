/*
 * Talks to the ad endpoints. loadAds fetches the current ad, stores it as JSON in Preferences and
 * preloads its image into Glide's disk cache. statistics posts an ad click along with device and
 * app details. A failed fetch, or one without an image, stores an empty string, which clears the
 * saved ad.
 */
package com.dradanex.zt.splash;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dradanex.zt.BuildConfig;
import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.model.AdsResult;
import com.dradanex.zt.model.NullResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;

import java.util.Date;

/***
 *  启动画面工具类
 */
public class SplashUtil {

    /**
     * Reports an ad click with device name, OS version and the app version. Both
     * callbacks ignore the result.
     */
    public static void statistics(Context context,int advertisingId) {
        String deviceProductor = Build.MANUFACTURER;
        String phoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;

        RequestBuilder builder = new RequestBuilder(context);
        // An id of zero or less is left out of the request instead of being sent.
        if(advertisingId > 0)
            builder.addParam("advertising_id", String.valueOf(advertisingId));
        String userId = Preferences.getMyUserId();
        // Without a stored user id, no click is reported at all.
        if(userId == null || userId.isEmpty())
            return;
        builder.addParam("user_id", userId);
        builder.addParam("device_name", deviceProductor + " " + phoneModel);
        builder.addParam("os_version", osVersion);
        // Joins the version name and code as name(code); for example, "2.1" and 15 give "2.1(15)".
        builder.addParam("app_version", BuildConfig.VERSION_NAME + "(" + BuildConfig.VERSION_CODE + ")");

        builder.url = "advertisings/click";

        NetWorkService.post(builder, new NetWorkHandler<NullResult>() {
            @Override
            public void OnSuccess(int statusCode, String responseString, NullResult response) {

            }

            @Override
            public void OnFailure(String error) {

            }
        });
    }

    /**
     * 预加载启动画面
     * @param context 上下文
     */
    public static void loadAds(Context context) {
        // The update time is saved before the request is sent, so it is recorded even when the
        // fetch fails.
        Preferences.saveSplashUpdateTime(new Date().getTime());
        RequestBuilder builder = new RequestBuilder(context);
        builder.url = "advertisings/current";
        NetWorkService.get(builder, new NetWorkHandler<AdsResult>() {
            @Override
            public void OnSuccess(int statusCode, String responseString, AdsResult response) {
                if(response.getSuccess()){
                    if(response.getImage_url() == null || response.getImage_url().isEmpty()){
                        Preferences.saveSplashInfo("");
                    }else{
                        // The whole response is saved, not just the image URL, so the ad can later
                        // be rebuilt from this JSON.
                        Preferences.saveSplashInfo(JSON.toJSONString(response));

                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        // Uses the application context so the preload is not tied to the caller's
                        // lifecycle, and RESOURCE caching keeps the decoded image on disk for
                        // later display.
                        Glide.with(NimApplication.getInstance().getApplicationContext()).load(response.getImage_url()).apply(options).preload();
                    }

                }else{
                    Preferences.saveSplashInfo("");
                }

            }

            @Override
            public void OnFailure(String error) {
                Preferences.saveSplashInfo("");
            }
        });
    }

}

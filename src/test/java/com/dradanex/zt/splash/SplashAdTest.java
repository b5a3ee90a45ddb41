/*
 * Checks the splash ad the app shows when it comes back from the background: leaveAndComeBack
 * stops the screen, sends the UI-hidden trim signal to the application and restarts it, after
 * which a started AdActivity intent counts as one showing. One test seeds the stored ad and
 * yesterday's count in Preferences to check that the six-a-day limit starts over on a new day; the
 * other lets the app fetch an ad from the test server, show it and report the click.
 */
package com.dradanex.zt.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradanex.zt.AboutActivity;
import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.model.AdsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import server.MeRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class SplashAdTest {

    /** The app goes to the back (the system trims its hidden UI) and the user comes back. */
    private static void leaveAndComeBack(ActivityController<?> screen) {
        screen.pause().stop();
        // The trim call goes to the application object directly, between stop and restart, as the
        // system would send it while the app is hidden.
        NimApplication.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        screen.restart().start().resume();
    }

    @Test
    public void aNewDayShowsTheAdSixTimesAgain() {
        AdsResult ads = new AdsResult();
        ads.setSuccess(true);
        ads.setImage_url("https://app.example/ad.png");
        Preferences.saveSplashInfo(JSON.toJSONString(ads));
        Preferences.saveSplashUpdateTime(System.currentTimeMillis());
        // Yesterday the ad was shown its six times.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Stores yesterday's day of year with the count 6, e.g. "39,6" on day 40; on day 1 it
        // stores 365.
        Preferences.saveSplashShowDayAndTime((today > 1 ? today - 1 : 365) + ",6");
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://about"))).setup();

        int shown = 0;
        // Seven returns against a limit of six: exactly six must start the ad, so the seventh
        // shows the limit holds.
        for (int i = 0; i < 7; i++) {
            leaveAndComeBack(screen);
            // getNextStartedActivity removes what it returns, so each return is counted at most
            // once.
            Intent next = shadowOf(screen.get()).getNextStartedActivity();
            if (next != null && AdActivity.class.getName().equals(next.getComponent().getClassName())) {
                shown++;
            }
        }
        assertEquals(6, shown);
    }

    @Test
    public void showsTheKeptAdWhenTheAppComesBack() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("小冯"));
        MeRoutes me = TestSupport.server().group(MeRoutes.class);
        String image = TestSupport.server().root() + me.keep("ad.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        MeRoutes.Ad ad = me.addAd("春季体检", image, "https://app.example/ad/spring");
        Intent about = new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://about"));
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class, about).setup();

        // The first return fetches the current ad and keeps it; the next one shows it.
        leaveAndComeBack(screen);
        // The first return only fetches: the test waits until the kept ad in Preferences names the
        // image before returning again.
        TestSupport.await(() -> Preferences.getSplashInfo() != null && Preferences.getSplashInfo().contains(image));
        leaveAndComeBack(screen);
        Intent shown = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());

        AdActivity adScreen = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
        // Advancing the main looper one second must bring the skip label to "2S 跳过".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2S 跳过", ((TextView) adScreen.findViewById(R.id.tv_skip)).getText().toString());
        adScreen.findViewById(R.id.iv_splash_holder).performClick();

        // The click is reported to the server, which records it with the user's id.
        TestSupport.await(() -> !ad.clicks.isEmpty());
        assertEquals(String.valueOf(user.id), ad.clicks.get(0).get("user_id"));
        Intent page = shadowOf(adScreen).getNextStartedActivity();
        assertEquals("helfy://webview", page.getData().toString());
        assertEquals("https://app.example/ad/spring", page.getStringExtra("url"));
        assertEquals("春季体检", page.getStringExtra("title"));
        // Tapping the ad opens its page in the web view with its url and title and closes the ad
        // screen.
        assertTrue(adScreen.isFinishing());
    }
}

/*
 * Drives the app from its launch intent in two cases: a guest, and a user whose login was written
 * to preferences before launch. Each test first seeds the shared StubServer and the IM cloud with
 * a doctor and an article through seedDoctorWithArticle. launch then resolves the manifest's
 * launcher, builds it through setup and blocks until the article title is visible. shows walks the
 * visible view tree to find text. The static doctor field is written by the seeding step and read
 * later by the assertions, so seeding must come before any lookup of the doctor's nickname.
 */
package com.dradanex.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.zt.Login.LoginActivity;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.ArticleRoutes;
import server.Store;

/**
 * The start: the launcher activity that the manifest names opens the main screen with
 * its tabs, each loading its first content from the stand-ins; as a guest, and as a user whose
 * login is stored (TestSupport.logIn).
 */
@RunWith(ZtTestRunner.class)
public class StartTest {

    /**
     * The feed's first page must contain this title before launch returns, so every test that
     * calls launch must publish an article with it first.
     */
    static final String ARTICLE_TITLE = "秋季腹泻的家庭护理";

    /**
     * Reassigned by every seedDoctorWithArticle call; the server keeps users across tests, so each
     * test gets a fresh doctor and must seed before reading it.
     */
    private static Store.User doctor;

    @Test
    public void guestStartsOnTheFeedWithTheTabs() {
        seedDoctorWithArticle();
        Activity main = launch();

        assertEquals(MainActivity.class, main.getClass());
        for (String tab : new String[]{"首页", "找医生", "消息", "我的"}) {
            assertTrue(tab, shows(main, tab));
        }
        assertTrue(main.findViewById(R.id.tab_home).isSelected());

        // The doctor tab lists the seeded doctor by nickname, and the article title stops counting
        // as shown because shows skips views that are not shown.
        main.findViewById(R.id.tab_doctor).performClick();
        TestSupport.await(() -> shows(main, doctor.get("nickname")));
        assertFalse(shows(main, ARTICLE_TITLE));

        // Sessions and me need a user: the login screen opens, with its back button.
        main.findViewById(R.id.tab_session).performClick();
        // The click starts an intent instead of switching tabs, so the doctor tab stays selected;
        // the intent is a link that the package manager resolves through LoginActivity's filter.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("helfy://login?showBackBtn=1", login.getDataString());
        ResolveInfo resolved = main.getPackageManager().resolveActivity(login, 0);
        assertEquals(LoginActivity.class.getName(), resolved.activityInfo.name);
        assertTrue(main.findViewById(R.id.tab_doctor).isSelected());
    }

    @Test
    public void userWithStoredLoginStartsWithTheirData() {
        seedDoctorWithArticle();
        Store.User user = TestSupport.newUser("李妈妈");
        seedMessageFromDoctor(user);
        // The login is stored before launch, so the app starts already logged in, as a restarted
        // app would.
        TestSupport.logIn(user);

        Activity main = launch();

        TextView badge = main.findViewById(R.id.tab_session_badge);
        // The badge counts the one message seeded from the doctor.
        assertEquals("1", badge.getText().toString());
        main.findViewById(R.id.tab_session).performClick();
        TestSupport.await(() -> shows(main, "孩子今天好些了吗"));
        assertTrue(shows(main, doctor.get("nickname")));

        main.findViewById(R.id.tab_me).performClick();
        TestSupport.await(() -> shows(main, "李妈妈"));
        // After the me tab loads, the id held by UserInfoInstance must be the seeded user's.
        assertEquals(user.id, UserInfoInstance.getInstance().getUserInfo().getUser_id());
    }

    /** A doctor, known to the IM service, with an article in the feed. */
    static void seedDoctorWithArticle() {
        doctor = TestSupport.newUser("王医生");
        doctor.set("type", "1");
        doctor.set("hospital", "北京协和医院");
        doctor.set("job_title", "主任医师");
        // The IM cloud gets the doctor's display name directly, so sessions can show it; the
        // article is then published on the server under the doctor.
        NimCloud.updateUserInfo(doctor.accid, Collections.<UserInfoFieldEnum, Object>singletonMap(UserInfoFieldEnum.Name, "王医生"));
        Map<String, String> article = new HashMap<>();
        article.put("title", ARTICLE_TITLE);
        article.put("content", "少量多次补充水分，注意观察精神状态。");
        TestSupport.server().group(ArticleRoutes.class).publish(doctor, article);
    }

    /** The user, known to the IM service, has an unread message from the doctor. */
    static void seedMessageFromDoctor(Store.User user) {
        NimCloud.updateUserInfo(user.accid, Collections.<UserInfoFieldEnum, Object>singletonMap(UserInfoFieldEnum.Name, user.get("nickname")));
        // Sent from the doctor's account to the user's in a P2P session before the user logs in,
        // so it is waiting as the one unread message at launch.
        NimCloud.sendMessage(doctor.accid, MessageBuilder.createTextMessage(user.accid, SessionTypeEnum.P2P, "孩子今天好些了吗"));
    }

    /** The application, then the launcher activity it declares; waits for the feed's first page. */
    static Activity launch() {
        Application application = RuntimeEnvironment.getApplication();
        // The launcher is read from the package manager rather than named, so the test follows
        // whichever activity the manifest marks as launcher; a missing class fails the test as an
        // AssertionError.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Blocks until the article title is on screen, up to the await limit; if no article with
        // that title was published, launch times out.
        TestSupport.await(() -> shows(activity, ARTICLE_TITLE));
        return activity;
    }

    /** True when a text view on screen holds the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search: a hidden view prunes its whole subtree, a TextView matches by substring,
     * and the first hit ends the search.
     */
    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

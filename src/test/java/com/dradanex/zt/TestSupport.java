/*
 * Helpers for the Robolectric tests, all working against one StubServer and the main looper.
 * server hands out the process-wide StubServer, and newUser and logIn create and sign in accounts
 * on it. idle, await and awaitNetwork drain the main looper until network callbacks posted from
 * OkHttp's threads have run. follow, type and click drive screens as a user would, idling the
 * looper after actions that post work. lastPhone keeps phone numbers unique across the run, and
 * imCloudConnected lets the IM hook be installed only once.
 */
package com.dradanex.zt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.dradanex.zt.network.NetWorkService;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.Store;
import server.StubServer;

/**
 * Steps the tests share: users on the server stand-in, a login as the app makes it, and waiting
 * for the app's network answers. The server and IM stand-ins keep their state for the whole run,
 * so each test makes its own users.
 */
public final class TestSupport {
    /**
     * Incremented before use, so the first phone is 13800000001; the %08d pad keeps every number
     * eleven digits long.
     */
    private static int lastPhone = 0;
    /**
     * Guards connectImCloud, which runs before every test, so the server gets only one IM hook.
     */
    private static boolean imCloudConnected;

    private TestSupport() {
    }

    public static StubServer server() {
        try {
            // The checked IOException from starting the server becomes an unchecked failure, so
            // callers need no throws clause.
            return StubServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Connects the server stand-in to this sandbox's IM stand-in (ZtTestRunner, before each test):
     * the accounts' data reach the IM cloud on the main looper, where the cloud's own calls run.
     */
    public static void connectImCloud() {
        if (!imCloudConnected) {
            imCloudConnected = true;
            // The callback runs on whatever thread the server calls it from; posting to the main
            // looper moves the IM update onto the thread where NimCloud's calls run, so it takes
            // effect at the next idle.
            server().store.imCloud((accid, name, mobile) -> new Handler(Looper.getMainLooper()).post(() -> {
                Map<UserInfoFieldEnum, Object> fields = new EnumMap<>(UserInfoFieldEnum.class);
                fields.put(UserInfoFieldEnum.Name, name);
                fields.put(UserInfoFieldEnum.MOBILE, mobile);
                NimCloud.updateUserInfo(accid, fields);
            }));
        }
    }

    /** A new user with a phone number of its own (138xxxxxxxx) and the password "secret1". */
    public static synchronized Store.User newUser(String nickname) {
        // synchronized keeps ++lastPhone from giving two users the same phone number.
        Store.User user = server().store.addUser(String.format("138%08d", ++lastPhone), "secret1");
        user.set("nickname", nickname);
        return user;
    }

    /**
     * Stores what LoginActivity stores after auth/login and logs the IM client in, as a started
     * app does with a stored login.
     */
    public static Store.User logIn(Store.User user) {
        // The server issues the app token; the preference writes below mirror what LoginActivity
        // saves, so the next launch reads them as a stored login.
        String token = server().store.login(user);
        Preferences.saveUserPhone(user.phone);
        Preferences.saveMyUserId(String.valueOf(user.id));
        Preferences.saveMyToken(token);
        Preferences.saveUserAccount(user.accid);
        Preferences.saveUserToken(user.imToken);
        DemoCache.setAccount(user.accid);
        // As LoginActivity does: the kit takes the account as its own (NimUIKit.getAccount).
        NimUIKit.login(new LoginInfo(user.accid, user.imToken), null);
        // Lets the IM login callbacks posted to the main looper run before the caller continues.
        idle();
        return user;
    }

    public static void idle() {
        // Runs every task due now on the main looper; tasks posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for up to 30 s: OkHttp answers on its own
     * threads and posts the callbacks to the main looper.
     */
    public static void await(BooleanSupplier condition) {
        // Counted in real sleeps: Robolectric's clock stands still while the looper is paused.
        int tries = 1500;
        // 1500 tries with a 20 ms sleep each give the 30 s limit; the condition is checked once
        // before any sleep, so an answer that is already posted costs no wait.
        idle();
        while (!condition.getAsBoolean()) {
            // The pre-decrement lets exactly 1500 sleeps pass before the wait fails.
            if (--tries < 0) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * Waits until every request of the app has been answered and its callback has run: a screen
     * that sends a request on its own as it opens would otherwise answer over a later one.
     */
    public static void awaitNetwork() {
        // OkHttp's dispatcher counts the calls still in flight; zero means every request has
        // answered, and the final idle runs callbacks posted just as the last call finished.
        await(() -> NetWorkService.getInstance().dispatcher().runningCallsCount() == 0);
        idle();
    }

    /**
     * The screen that the activity started last, found as the system finds it (by its component,
     * or the helfy:// link's intent filter), created and resumed.
     */
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the text into the screen's field, as a user does. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the screen's view and lets the main looper run what the click posts. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}

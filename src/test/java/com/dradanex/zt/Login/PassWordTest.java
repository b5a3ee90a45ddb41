package com.dradanex.zt.Login;

import static com.dradanex.zt.TestSupport.click;
import static com.dradanex.zt.TestSupport.type;
import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.idle;
import static com.dradanex.zt.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.Store;

@RunWith(ZtTestRunner.class)
public class PassWordTest {

    /** Registered as RegisterActivity leaves it: no password yet, the token stored; the screen opened. */
    private static PassWordActivity registered(Store.User user) {
        Preferences.saveUserPhone(user.phone);
        Preferences.saveMyUserId(String.valueOf(user.id));
        // store.login issues the token the server would hand out after the phone was verified.
        Preferences.saveMyToken(server().store.login(user));
        return Robolectric.buildActivity(PassWordActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://password?type=auth/register"))).setup().get();
    }

    @Test
    public void aNewUserSetsThePasswordAndIsLoggedIn() {
        // A null password stands for a user who has registered but not yet set one.
        Store.User user = server().store.addUser("13900000802", null);
        PassWordActivity activity = registered(user);
        type(activity, R.id.password, "first1");
        type(activity, R.id.re_password, "first2");
        click(activity, R.id.reset);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.re_password, "first1");
        click(activity, R.id.reset);
        await(() -> NimCloud.account() != null);
        // The server's user record holds the password exactly as typed.
        assertEquals("first1", user.password);
        assertEquals(user.accid, NimCloud.account());
        assertEquals(user.token, Preferences.getMyToken());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity()
                .resolveActivity(activity.getPackageManager()).getClassName());
    }

    @Test
    public void anImLoginErrorAfterThePasswordLeadsToTheLoginScreen() {
        Store.User user = server().store.addUser("13900000805", null);
        PassWordActivity activity = registered(user);
        type(activity, R.id.password, "first1");
        type(activity, R.id.re_password, "first1");
        // The static exception makes every IM login throw while it is set; the finally block
        // clears it so no other test is affected.
        AuthService.loginException = new IOException("连接中断");
        try {
            click(activity, R.id.reset);
            // The IM account appears in Preferences once the screen has reached the IM login, and
            // idle then runs the queued failure handling.
            await(() -> user.accid.equals(Preferences.getUserAccount()));
            idle();
        } finally {
            AuthService.loginException = null;
        }
        // After the failed IM login the progress dialog must be closed, not left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity()
                .resolveActivity(activity.getPackageManager()).getClassName());
    }
}

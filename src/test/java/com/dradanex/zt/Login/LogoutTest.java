package com.dradanex.zt.Login;

import static com.dradanex.zt.TestSupport.click;
import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.netease.nimlib.sdk.NimCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

@RunWith(ZtTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutFromTheMeTab() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("退出"));
        String token = user.token;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        click(main, R.id.user_exit);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(main::isFinishing);

        assertNull(user.token);
        assertTrue(TestSupport.server().store.isOldToken(token));
        assertEquals("", Preferences.getMyToken());
        assertNull(NimCloud.account());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(),
                next.resolveActivity(main.getPackageManager()).getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

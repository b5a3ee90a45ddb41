package com.dradanex.zt.Login;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.click;
import static com.dradanex.zt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.netease.nimlib.sdk.NimCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(ZtTestRunner.class)
public class LoginTest {

    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://login"))).setup().get();
    }

    @Test
    public void logInStoresTheTokenLogsIntoImAndOpensTheMainScreen() {
        Store.User user = TestSupport.newUser("小王");
        LoginActivity activity = open();
        type(activity, R.id.username, user.phone);
        type(activity, R.id.password, "secret1");
        // Tapping the agreement label ticks the agreement, so the login goes ahead; the second
        // test uses the checkbox itself instead.
        click(activity, R.id.agree_label);
        click(activity, R.id.login);

        // The IM login comes after the token is stored, so once the IM account is set the
        // Preferences checks below can run.
        await(() -> NimCloud.account() != null);
        assertEquals(user.token, Preferences.getMyToken());
        assertEquals(String.valueOf(user.id), Preferences.getMyUserId());
        assertEquals(user.accid, NimCloud.account());
        // The password is not kept as it was typed.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Demo", Context.MODE_PRIVATE)
                .getAll().containsValue("secret1"));
        // resolveActivity maps the started intent to the activity class that handles it, so the
        // check works whether the intent names the class or carries a URI.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                next.resolveActivity(activity.getPackageManager()).getClassName());

        // The next time, the phone is filled in.
        assertEquals(user.phone, ((EditText) open().findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void logInChecksTheAgreementThePhoneAndThePassword() {
        Store.User user = TestSupport.newUser("小李");
        LoginActivity activity = open();
        type(activity, R.id.username, user.phone);
        type(activity, R.id.password, "secret1");
        click(activity, R.id.login);
        assertEquals("请先同意服务协议", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.checkbox);
        type(activity, R.id.username, "");
        click(activity, R.id.login);
        assertEquals("请输入正确的中国大陆手机号", ShadowToast.getTextOfLatestToast());

        // Ten digits are not empty, so this reaches the format check that wants 11 digits.
        type(activity, R.id.username, "2380000000");
        click(activity, R.id.login);
        assertEquals("手机号码格式错误，请输入11位中国大陆手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.username, user.phone);
        type(activity, R.id.password, "");
        click(activity, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.password, "wrong");
        click(activity, R.id.login);
        // Only the server can reject the password, so the toast is awaited; user.token stays null
        // because no token was ever issued.
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.token);
    }
}

package com.dradanex.zt.Login;

import static com.dradanex.zt.TestSupport.click;
import static com.dradanex.zt.TestSupport.type;
import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.ProfileActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.ZtTestRunner;

import com.netease.nimlib.sdk.NimCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(ZtTestRunner.class)
public class RegisterTest {

    static RegisterActivity open(int type) {
        return Robolectric.buildActivity(RegisterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://phoneverify?type=" + type))).setup().get();
    }

    /** Types the phone, asks for a code and waits until the server has sent one. */
    static String sendCode(RegisterActivity activity, String phone) {
        type(activity, R.id.phonenumber, phone);
        click(activity, R.id.getverify);
        await(() -> server().store.verifyCode(phone) != null);
        // The button is disabled once the code is sent, and waiting for that lets the screen
        // handle the server's reply before the test goes on.
        await(() -> !activity.findViewById(R.id.getverify).isEnabled());
        return server().store.verifyCode(phone);
    }

    @Test
    public void registerWithTheVerifyCodeSentToThePhone() {
        String phone = "13900000801";
        RegisterActivity activity = open(0);
        String code = sendCode(activity, phone);
        type(activity, R.id.nickname, "新用户");

        // Picks a code certain to differ from the real one: "111111" when the server sent
        // "000000", otherwise "000000".
        type(activity, R.id.verifynum, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.register);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code creates no user on the server.
        assertNull(server().store.userByPhone(phone));

        type(activity, R.id.verifynum, code);
        click(activity, R.id.register);
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Store.User user = server().store.userByPhone(phone);
        assertEquals("新用户", user.get("nickname"));
        // The new IM account carries the nickname and the phone.
        TestSupport.idle();
        assertEquals("新用户", NimCloud.user(user.accid).getName());
        assertEquals(phone, NimCloud.user(user.accid).getMobile());
        assertEquals(user.token, Preferences.getMyToken());
        assertEquals(phone, Preferences.getUserPhone());
        assertEquals("helfy://password?type=auth/register",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void forgottenPasswordVerifiesThePhoneThenSetsANewOne() {
        Store.User user = TestSupport.newUser("忘记密码");
        RegisterActivity activity = open(1);
        assertEquals("找回密码", ((TextView) activity.findViewById(R.id.title_rightTv)).getText().toString());
        type(activity, R.id.verifynum, sendCode(activity, user.phone));
        click(activity, R.id.register);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("helfy://password?type=auth/forgot", next.getDataString());
        assertEquals(user.token, Preferences.getMyToken());

        // Reusing the started intent gives the password screen the auth/forgot type, after which
        // it goes to the login screen rather than the main one.
        PassWordActivity password = Robolectric.buildActivity(PassWordActivity.class, next).setup().get();
        type(password, R.id.password, "newpass");
        type(password, R.id.re_password, "newpass");
        click(password, R.id.reset);
        await(() -> "newpass".equals(user.password));
        await(() -> shadowOf(password).peekNextStartedActivity() != null);
        assertEquals("helfy://login", shadowOf(password).getNextStartedActivity().getDataString());
    }

    @Test
    public void changeThePhoneNumberFromTheProfile() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("换号"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://profile"))).setup().get();
        // The profile takes no tap on the phone until the server's profile of this user is in.
        await(() -> UserInfoInstance.getInstance().getUserInfo() != null
                && UserInfoInstance.getInstance().getUserInfo().getUser_id() == user.id);
        click(profile, R.id.change_phone);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The title shows the change phone mode, chosen by the intent the profile started.
        assertEquals("修改手机号", ((TextView) activity.findViewById(R.id.title_rightTv)).getText().toString());
        String phone = "13900000804";
        type(activity, R.id.verifynum, sendCode(activity, phone));
        click(activity, R.id.register);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's record of the logged-in user now carries the new phone.
        assertEquals(phone, user.phone);
    }
}

package com.dradanex.zt.network;

import static com.dradanex.zt.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dradanex.zt.Login.LoginActivity;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.model.RegisterResult;
import com.netease.nimlib.sdk.NimCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Store;

@RunWith(ZtTestRunner.class)
public class NetWorkServiceTest {

    private final List<Object> answers = new ArrayList<>();

    private void changePassword(String oldPassword, String newPassword) {
        RequestBuilder builder = new RequestBuilder(RuntimeEnvironment.getApplication());
        builder.addParam("oldPassword", oldPassword).addParam("newPassword", newPassword);
        builder.url = "users/password/reset";
        NetWorkService.post(builder, new NetWorkHandler<RegisterResult>() {
            @Override
            public void OnSuccess(int code, String msg, RegisterResult result) {
                answers.add(result);
            }

            @Override
            public void OnFailure(String msg) {
                answers.add(msg);
            }
        });
        await(() -> !answers.isEmpty());
    }

    @Test
    public void requestsReachTheServerAndAnExpiredTokenLogsOut() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("网络"));
        changePassword("secret1", "secret2");
        assertTrue(((RegisterResult) answers.remove(0)).getSuccess());
        assertEquals("secret2", user.password);

        // A login elsewhere replaces the token that the app holds.
        TestSupport.server().store.login(user);
        changePassword("secret2", "secret3");
        assertEquals("secret2", user.password);
        assertEquals("登录已过期，请重新登录", answers.get(0));
        assertEquals("", Preferences.getMyToken());
        assertNull(NimCloud.account());
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.resolveActivity(app.getPackageManager()).getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

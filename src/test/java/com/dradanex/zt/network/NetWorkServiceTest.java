/*
 * Calls NetWorkService directly against the test server, using RequestBuilder and
 * FileRequestBuilder, and records each answer through a NetWorkHandler. OnSuccess stores the
 * parsed ErrorResult and OnFailure stores the message string. The answers list therefore mixes
 * both kinds, and each test casts according to which one it expects. The tests cover a gateway
 * error page on every request method, a PUT with a null parameter, and logging out when the token
 * has expired.
 */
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
import com.dradanex.zt.model.ErrorResult;
import com.netease.nimlib.sdk.NimCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Store;

@RunWith(ZtTestRunner.class)
public class NetWorkServiceTest {

    /**
     * Every handler made by recorder() shares this list. JUnit creates a new instance for each
     * test method, so it starts empty each time.
     */
    private final List<Object> answers = new ArrayList<>();

    private void changePassword(String oldPassword, String newPassword) {
        RequestBuilder builder = new RequestBuilder(RuntimeEnvironment.getApplication());
        builder.addParam("oldPassword", oldPassword).addParam("newPassword", newPassword);
        builder.url = "users/password/reset";
        // Waits only until the list is non-empty. A second call therefore needs the earlier answer
        // removed first, as the expiry test does with remove(0).
        NetWorkService.post(builder, recorder());
        await(() -> !answers.isEmpty());
    }

    private NetWorkHandler<ErrorResult> recorder() {
        return new NetWorkHandler<ErrorResult>() {
            @Override
            public void OnSuccess(int code, String msg, ErrorResult result) {
                answers.add(result);
            }

            @Override
            public void OnFailure(String msg) {
                answers.add(msg);
            }
        };
    }

    @Test
    public void aGatewayErrorPageFailsEachKindOfRequest() throws IOException {
        TestSupport.logIn(TestSupport.newUser("网关"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gateway.png");
        // The bytes are the start of a PNG signature, giving both upload calls a small image file
        // to send.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        FileRequestBuilder upload = new FileRequestBuilder(RuntimeEnvironment.getApplication());
        upload.file = picture.getPath();
        upload.url = "files/upload";
        RequestBuilder builder = new RequestBuilder(RuntimeEnvironment.getApplication());
        builder.addParam("type", "1");
        builder.url = "activities";
        // With gatewayDown set, the server answers with a gateway error page, and every method
        // must report it through OnFailure. The flag is reset in finally even if the wait fails.
        TestSupport.server().gatewayDown = true;
        try {
            NetWorkService.post(builder, recorder());
            NetWorkService.put(builder, recorder());
            NetWorkService.delete(builder, recorder());
            NetWorkService.postJSON("doctors/note", "{}", recorder());
            NetWorkService.putJSON("doctors/note/1", "{}", recorder());
            NetWorkService.uploadImage(upload, recorder());
            NetWorkService.uploadFile(upload, recorder(), (written, length, done) -> { });
            // Seven calls are made, one each for post, put, delete, postJSON, putJSON, uploadImage
            // and uploadFile, and all seven answers are awaited before the flag is reset.
            TestSupport.await(() -> answers.size() == 7);
        } finally {
            TestSupport.server().gatewayDown = false;
        }
        // All seven answers are the same failure string, so none of them reached OnSuccess.
        assertEquals(Collections.nCopies(7, "数据解析错误"), answers);
    }

    @Test
    public void aPutLeavesOutTheParametersWithoutAValue() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("旧名字"));
        RequestBuilder builder = new RequestBuilder(RuntimeEnvironment.getApplication());
        // The null-valued signature must be left out of the PUT. The request still succeeds, and
        // the nickname is updated on the server.
        builder.addParam("nickname", "新名字").addParam("signature", null);
        builder.url = "users/" + user.id;
        NetWorkService.put(builder, recorder());
        TestSupport.await(() -> !answers.isEmpty());
        assertTrue(((ErrorResult) answers.get(0)).getSuccess());
        assertEquals("新名字", user.get("nickname"));
    }

    @Test
    public void requestsReachTheServerAndAnExpiredTokenLogsOut() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("网络"));
        changePassword("secret1", "secret2");
        // remove(0) empties the list, so the next changePassword waits for its own answer.
        assertTrue(((ErrorResult) answers.remove(0)).getSuccess());
        assertEquals("secret2", user.password);

        // A login elsewhere replaces the token that the app holds.
        TestSupport.server().store.login(user);
        changePassword("secret2", "secret3");
        // The password is unchanged, so the request was refused because of the replaced token.
        assertEquals("secret2", user.password);
        assertEquals("登录已过期，请重新登录", answers.get(0));
        // On expiry, the saved token becomes an empty string, NimCloud is logged out, and
        // LoginActivity is started with FLAG_ACTIVITY_CLEAR_TASK so the back stack is dropped.
        assertEquals("", Preferences.getMyToken());
        assertNull(NimCloud.account());
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.resolveActivity(app.getPackageManager()).getClassName());
        // The flag is tested as a bit mask, because other flags may be set on the same intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

/*
 * Checks that FeedbackActivity sends text and a picked picture to the test server, and that it
 * keeps empty feedback back. open first logs in, then fetches users/{id} through NetWorkService
 * and stores the result in UserInfoInstance. Only after that is the screen built, so it starts
 * with the profile already set. MeRoutes records feedbacks and uploaded files, which the tests
 * read back to compare.
 */
package com.dradanex.zt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.MeRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class FeedbackTest {

    private static FeedbackActivity open(Store.User user) {
        TestSupport.logIn(user);
        // The profile as the me tab keeps it from users/{id}.
        boolean[] fetched = {false};
        RequestBuilder builder = new RequestBuilder(RuntimeEnvironment.getApplication());
        builder.url = "users/" + user.id;
        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int code, String msg, UserInfoResult result) {
                UserInfoInstance.getInstance().setUserInfo(result);
                fetched[0] = true;
            }

            @Override
            public void OnFailure(String msg) {
            }
        });
        TestSupport.await(() -> fetched[0]);
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void sendsTextAndPicture() throws Exception {
        Store.User user = TestSupport.newUser("小赵");
        FeedbackActivity feedback = open(user);
        MeRoutes me = TestSupport.server().group(MeRoutes.class);
        int before = me.feedbacks.size();
        File picture = File.createTempFile("shot", ".png");
        // A few bytes starting with the PNG signature, enough to compare the upload byte for byte.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 9, 8, 7};
        Files.write(picture.toPath(), bytes);

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("文章页面加载慢");
        feedback.findViewById(R.id.feedback_addimage).performClick();
        Intent pickImage = shadowOf(feedback).getNextStartedActivity();
        // The picker's result carries the chosen file in the "file_path" extra, which is where the
        // screen looks for the image.
        shadowOf(feedback).receiveResult(pickImage, Activity.RESULT_OK,
                new Intent().putExtra("file_path", picture.getPath()));
        // idle lets the screen handle the picked image before submit is clicked.
        TestSupport.idle();
        feedback.findViewById(R.id.submit).performClick();

        // The screen finishes only after the server has accepted the feedback, so the entry at
        // index before exists by then.
        TestSupport.await(feedback::isFinishing);
        MeRoutes.Feedback sent = me.feedbacks.get(before);
        assertEquals(user.id, sent.userId);
        assertEquals("文章页面加载慢", sent.content);
        // The media URL is the server root followed by the stored file's path, so cutting off the
        // root gives the key for me.file.
        String path = sent.mediaUrl.substring(TestSupport.server().root().length());
        assertArrayEquals(bytes, me.file(path).data);
        assertEquals("您的反馈意见已经收到，我们会尽快处理，谢谢！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackActivity feedback = open(TestSupport.newUser("小钱"));
        int before = TestSupport.server().group(MeRoutes.class).feedbacks.size();

        feedback.findViewById(R.id.submit).performClick();

        // An empty content field only raises a toast: the screen stays open, nothing reaches the
        // server, and the toolbar's service entry is still shown.
        assertEquals(feedback.getString(R.string.feedback_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, TestSupport.server().group(MeRoutes.class).feedbacks.size());
        assertTrue(feedback.findViewById(R.id.toolbar_service).isShown());
    }
}

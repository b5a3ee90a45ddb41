package com.dradanex.zt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradanex.zt.common.Utils;
import com.dradanex.zt.user.TextInfoActivity;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.MeRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class ProfileTest {

    /** The edit profile screen as the me tab opens it, once the user's profile has loaded. */
    private static ProfileActivity open(Store.User user) {
        TestSupport.logIn(user);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://profile?account=" + user.id));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // user.get("signature") must not be null here, otherwise equals throws, which is why every
        // test sets one before calling open.
        TestSupport.await(() -> user.get("signature").equals(text(profile, R.id.signature)));
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the picker dialog's wheels to the values and submits. */
    private static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        // Values are used in the order the pickers appear depth-first; extra values are ignored,
        // and too few throw ArrayIndexOutOfBoundsException.
        int wheel = 0;
        Button submit = null;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                ((NumberPicker) view).setValue(values[wheel++]);
            } else if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
                submit = (Button) view;
            }
        }
        // If no button reads "确定", submit is still null and this call throws NullPointerException.
        submit.performClick();
        // idle lets the dialog's choice reach the profile field before it is read.
        TestSupport.idle();
    }

    private static void collect(View view, List<View> views) {
        // Pre-order: a parent is added before its children, so pickers come in layout order.
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void savesNicknameGenderAndBirthday() {
        Store.User user = TestSupport.newUser("小王");
        user.set("signature", "你好");
        ProfileActivity profile = open(user);

        ((EditText) profile.findViewById(R.id.tv_nick_name)).setText("王小明");
        profile.findViewById(R.id.tv_gender).performClick();
        // Gender wheel value 1 shows 女; it is saved on the server as "2" and in IM as FEMALE.
        pick(1);
        assertEquals("女", text(profile, R.id.tv_gender));
        profile.findViewById(R.id.tv_birthday).performClick();
        // The wheels are year, month and day, and month 5 is shown zero-padded as 05.
        pick(1990, 5, 20);
        assertEquals("1990-05-20", text(profile, R.id.tv_birthday));
        profile.findViewById(R.id.save_done).performClick();

        TestSupport.await(profile::isFinishing);
        assertEquals("王小明", user.get("nickname"));
        assertEquals("2", user.get("gender"));
        // The server keeps the birthday as the timestamp string that Utils.convertStr2TimeStamp
        // gives for the date text.
        assertEquals(String.valueOf(Utils.convertStr2TimeStamp("1990-05-20")), user.get("birthday"));
        NimUserInfo im = NimCloud.user(user.accid);
        assertEquals("王小明", im.getName());
        assertEquals(GenderEnum.FEMALE, im.getGenderEnum());
    }

    @Test
    public void uploadsTheAvatar() throws Exception {
        Store.User user = TestSupport.newUser("小陈");
        user.set("signature", "健康每一天");
        ProfileActivity profile = open(user);
        File picture = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);

        profile.findViewById(R.id.avatar_view).performClick();
        Intent pickImage = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(pickImage, Activity.RESULT_OK,
                new Intent().putExtra("file_path", picture.getPath()));

        TestSupport.await(() -> user.get("avatar") != null);
        String url = user.get("avatar");
        String path = url.substring(TestSupport.server().root().length());
        assertArrayEquals(bytes, TestSupport.server().group(MeRoutes.class).file(path).data);
        // IM keeps the local file's URI as the avatar, while the server record gets the uploaded
        // URL.
        assertEquals(Uri.fromFile(picture).toString(), NimCloud.user(user.accid).getAvatar());
    }

    @Test
    public void editsTheWorkTime() {
        Store.User user = TestSupport.newUser("李医生");
        user.set("signature", "健康每一天");
        // With type "1" the profile shows the work time row, which is checked before tapping it.
        user.set("type", "1");
        ProfileActivity profile = open(user);

        View workTime = profile.findViewById(R.id.work_time_layout);
        assertEquals(View.VISIBLE, workTime.getVisibility());
        workTime.performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        TextInfoActivity textInfo = Robolectric.buildActivity(TextInfoActivity.class, edit).setup().get();
        TestSupport.idle();
        assertEquals("门诊时间", text(textInfo, R.id.tv_title));
        // A volume key is left to the system.
        assertFalse(textInfo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        ((EditText) textInfo.findViewById(R.id.edit_text)).setText("周一上午");
        textInfo.findViewById(R.id.save_done).performClick();

        TestSupport.await(textInfo::isFinishing);
        assertEquals("周一上午", user.get("work_time"));
        // TextInfoActivity's result is handed back to the profile as the system would, and the
        // profile then shows the new text in its row.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(textInfo).getResultIntent());
        assertEquals("周一上午", text(profile, R.id.tv_work_time));
    }
}

/*
 * Changes the logged-in user's password: a wrong old password must bring the 旧密码错误 toast and leave
 * the screen open, then the old password the test expects newUser to have set, secret1, must
 * finish the screen and leave secret2 on the server.
 */
package com.dradanex.zt.user;

import static com.dradanex.zt.TestSupport.click;
import static com.dradanex.zt.TestSupport.type;
import static com.dradanex.zt.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(ZtTestRunner.class)
public class ModifyPasswordTest {

    @Test
    public void changePasswordWithTheOldOne() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("改密码"));
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://modifypassowrd"))).setup().get();
        type(activity, R.id.old_password, "wrong1");
        type(activity, R.id.new_password, "secret2");
        type(activity, R.id.re_password, "secret2");
        click(activity, R.id.modify_btn);
        await(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old field is retyped; the new and repeat fields keep secret2 from the first
        // try.
        type(activity, R.id.old_password, "secret1");
        click(activity, R.id.modify_btn);
        await(activity::isFinishing);
        assertEquals("secret2", user.password);
    }
}

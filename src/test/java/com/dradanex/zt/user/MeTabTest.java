/*
 * Checks the me tab of the main screen with a logged-in test user: openMeTab logs in, opens the
 * tab and waits for the nickname from the test server, after which the tests check the signature
 * kept in the IM profile, logging out, the customer-service chat and sharing. One test destroys
 * the screen while a profile request is still out and checks that the answer still reaches
 * UserInfoInstance.
 */
package com.dradanex.zt.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.ZtTestRunner;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.MeRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class MeTabTest {

    private static MainActivity openMeTab(Store.User user) {
        TestSupport.logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // The nickname appears only after the profile arrives, so the wait makes every later read
        // see fetched data.
        TestSupport.await(() -> user.get("nickname").equals(text(main, R.id.nick_name)));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndLogsOut() {
        Store.User user = TestSupport.newUser("小林");
        // The signature the user set in the app's profile, which the IM profile keeps.
        Map<UserInfoFieldEnum, Object> im = new HashMap<>();
        im.put(UserInfoFieldEnum.SIGNATURE, "每天走一万步");
        NimCloud.updateUserInfo(user.accid, im);
        MainActivity main = openMeTab(user);
        assertEquals("每天走一万步", text(main, R.id.signature));
        // An ordinary user has no doctor rows.
        assertEquals(View.GONE, main.findViewById(R.id.doctor_info).getVisibility());

        main.findViewById(R.id.exit_login).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the logout the exit row asked about.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> user.token == null);
        // The server forgets the token before the app has its answer: wait for the app's step too.
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("helfy://login", shadowOf(main).getNextStartedActivity().getData().toString());
        // Logging out must open the login link and finish the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDoctorsProfileArrivingAfterTheScreenIsGoneIsKept() {
        Store.User doctor = TestSupport.newUser("赵医生");
        // Type "1" makes the user a doctor, so the doctor rows and profile come into play.
        doctor.set("type", "1");
        TestSupport.logIn(doctor);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_me).performClick();
        TestSupport.await(() -> "赵医生".equals(text(main.get(), R.id.nick_name)));

        // Back on the main screen, the me tab fetches the profile again; the user leaves the
        // screen before the answer comes, which the app still keeps.
        doctor.set("nickname", "赵大夫");
        // pause then resume brings the tab's refetch; the screen is then stopped and destroyed
        // with the request still out.
        main.pause().resume().pause().stop().destroy();
        // Lets the answer arrive after the screen is gone, so the check below sees what the app
        // kept from it.
        TestSupport.awaitNetwork();
        assertEquals("赵大夫", UserInfoInstance.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void contactsCustomerServiceInAChat() {
        MainActivity main = openMeTab(TestSupport.newUser("小吴"));
        main.findViewById(R.id.feedback).performClick();

        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The feedback row must open a one-to-one chat titled 客服.
        assertEquals("客服", ((TextView) chat.findViewById(R.id.nim_message_title)).getText().toString());
    }

    @Test
    public void sharesAndEarnsPoints() {
        Store.User user = TestSupport.newUser("小周");
        user.set("referral_code", "ZH123");
        MainActivity main = openMeTab(user);
        MeRoutes me = TestSupport.server().group(MeRoutes.class);

        main.findViewById(R.id.share).performClick();
        // Lets the share dialog show before the test reads it as the latest dialog.
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        // The server records the share before the app gets its answer, and the toast follows that
        // answer, so both waits are needed before the asserts.
        TestSupport.await(() -> !me.activities(user.id).isEmpty());
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // One share must be recorded as activity 3 and earn 5 points, with the toast naming the
        // same 5.
        assertEquals(Collections.singletonList(3), me.activities(user.id));
        assertEquals("5", user.get("points"));
        assertEquals("获得5花瓣", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.share).performClick();
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the link must put the user's referral code at its end.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("referral_code=ZH123"));
    }
}

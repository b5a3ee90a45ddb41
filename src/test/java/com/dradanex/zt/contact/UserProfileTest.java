/*
 * Opens UserProfileActivity through its start method with a type flag, where 0 is a plain profile
 * and 1 is a profile answering a friend request, and checks what each mode shows and sends.
 * Friendships, aliases and system messages are read back from NimCloud, and friend syncs from the
 * server's ContactRoutes, so both the IM side and the app server are checked. The remark test
 * pauses and resumes the same controller to bring the profile back to the front after the remark
 * screen.
 */
package com.dradanex.zt.contact;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.idle;
import static com.dradanex.zt.TestSupport.newUser;
import static com.dradanex.zt.TestSupport.server;
import static com.dradanex.zt.contact.ContactSteps.befriend;
import static com.dradanex.zt.contact.ContactSteps.call;
import static com.dradanex.zt.contact.ContactSteps.controller;
import static com.dradanex.zt.contact.ContactSteps.doctor;
import static com.dradanex.zt.contact.ContactSteps.known;
import static com.dradanex.zt.contact.ContactSteps.next;
import static com.dradanex.zt.contact.ContactSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.user.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.ContactRoutes;
import server.Store;

/**
 * 详细资料 (user/UserProfileActivity) in its modes: a doctor's profile with notes and a friend
 * request, a friend's profile with remark and removal, a friend request answered from the
 * requester's profile (mode 1), and the share card (user/UserProfileShareActivity).
 */
@RunWith(ZtTestRunner.class)
public class UserProfileTest {

    private static <T extends Activity> T profile(Store.User of, int type) {
        // start is called with the application context, and next(null) then returns the screen it
        // opened. The caller's variable decides the return type.
        UserProfileActivity.start(RuntimeEnvironment.getApplication(), of.accid, type);
        return next(null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDoctorsProfileShowsItsNotesAndTakesAFriendRequest() {
        Store.User doctor = doctor("刘医生", "北京协和医院", "心血管内科");
        call("POST", "v1/doctors/note", doctor,
                "{\"title\":\"高血压怎么办\",\"is_hidden\":\"0\",\"content\":{\"cells\":[{\"type\":0,\"text\":\"少吃盐\"}]}}");
        Store.User me = signIn(known(newUser("看资料的")));

        Activity activity = profile(doctor, 0);
        // The public note's title shows up in the brief text once the notes have loaded.
        await(() -> text(activity, R.id.brief_text).contains("高血压怎么办"));
        assertEquals("刘医生", text(activity, R.id.user_name));
        // The profile of someone who is not a friend hides the remark setting.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_remark).getVisibility());

        activity.findViewById(R.id.add_buddy).performClick();
        // Once the request is sent, the button label changes to 等待通过.
        await(() -> "等待通过".equals(text(activity, R.id.add_buddy)));
        List<SystemMessage> received = NimCloud.systemMessages(doctor.accid);
        // The newest system message in the doctor's NimCloud inbox must come from the viewer.
        assertEquals(me.accid, received.get(received.size() - 1).getFromAccount());
        List<int[]> syncs = server().group(ContactRoutes.class).syncs;
        // Each sync is recorded as a pair of user ids [from, to], and the newest must go from the
        // viewer to the doctor. The await allows the sync to arrive after the label changes.
        await(() -> !syncs.isEmpty() && syncs.get(syncs.size() - 1)[0] == me.id
                && syncs.get(syncs.size() - 1)[1] == doctor.id);
    }

    @Test
    public void aFriendGetsARemarkAndIsRemoved() {
        Store.User me = known(newUser("有朋友的"));
        Store.User friend = known(newUser("老朋友"));
        befriend(me, friend);
        signIn(me);

        Activity activity = profile(friend, 0);
        // The controller is kept so the pause and resume below act on the profile, not on the
        // remark screen opened next.
        ActivityController<? extends Activity> screen = controller;
        await(() -> "老朋友".equals(text(activity, R.id.user_name)));
        activity.findViewById(R.id.setting_remark).performClick();
        Activity remark = next(activity);
        ((EditText) remark.findViewById(R.id.edit_remark)).setText("发小");
        remark.findViewById(R.id.save_remark).performClick();
        idle();
        // Saving closes the remark screen and writes the alias to this friend's entry in the
        // viewer's NimCloud friend list.
        assertTrue(remark.isFinishing());
        assertEquals("发小", NimCloud.friends(me.accid).get(friend.accid).getAlias());
        // Back from the remark screen.
        screen.pause();
        screen.resume();
        // After resume, the profile shows the alias in place of the nickname.
        await(() -> "发小".equals(text(activity, R.id.user_name)));

        activity.findViewById(R.id.remove_buddy).performClick();
        // Removal asks for confirmation, and the positive button gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend(friend.accid));
        // Removal is checked from both sides: the signed-in user's FriendService, and the friend's
        // own list in NimCloud.
        assertFalse(NimCloud.friends(friend.accid).containsKey(me.accid));
    }

    @Test
    public void aFriendRequestIsPassedFromTheRequestersProfile() {
        Store.User me = known(newUser("被加的"));
        Store.User asker = known(newUser("加人的"));
        // A pending add-friend verify request from asker is put into my inbox before sign-in; this
        // is the request that mode 1 answers.
        NimCloud.deliverSystemMessage(me.accid, new SystemMessage(NimCloud.nextSystemMessageId(),
                SystemMessageType.AddFriend, asker.accid, "{\"is_certificated\": false}",
                new AddFriendNotify(asker.accid, AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST)));
        signIn(me);

        Activity activity = profile(asker, 1);
        // In mode 1, the profile shows the friend request layout with its pass button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.friend_request_layout).getVisibility());
        activity.findViewById(R.id.pass).performClick();
        await(activity::isFinishing);

        assertTrue(NIMClient.getService(FriendService.class).isMyFriend(asker.accid));
        List<SystemMessage> answers = NimCloud.systemMessages(asker.accid);
        // Passing the request sends an agreement back: the asker's newest system message carries
        // RECV_AGREE_ADD_FRIEND.
        assertEquals(AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND,
                ((AddFriendNotify) answers.get(answers.size() - 1).getAttachObject()).getEvent());
    }

    @Test
    public void theShareCardShowsTheDoctorAndItsCode() {
        Store.User doctor = doctor("陈医生", "北京儿童医院", "小儿内科");
        signIn(known(newUser("分享的")));

        Activity activity = profile(doctor, 0);
        await(() -> "陈医生".equals(text(activity, R.id.user_name)));
        activity.findViewById(R.id.share_btn).performClick();
        Activity card = next(activity);

        assertEquals("陈医生", text(card, R.id.user_name));
        // The label appends 医生 to the name, so a name that already ends in 医生 reads 陈医生医生.
        assertEquals("添加陈医生医生为好友", text(card, R.id.text_label));
        // Only the presence of a QR code drawable is checked, not what it encodes.
        assertNotNull(((ImageView) card.findViewById(R.id.qrcode)).getDrawable());
    }
}

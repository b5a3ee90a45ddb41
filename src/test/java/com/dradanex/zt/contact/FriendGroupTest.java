/*
 * Exercises the friend-group screen and the friend picker against the test server and the NimCloud
 * friend lists. Groups are stored in the profile field friends_group as a JSON array of {name,
 * userIds}. The tests seed that field with me.set and read it back with me.get. The stored value
 * is only checked after controller.pause(), the point at which the screen is expected to save, so
 * each test pauses before asserting. Friends who belong to no stored group appear under the
 * default group 我的好友.
 */
package com.dradanex.zt.contact;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.awaitNetwork;
import static com.dradanex.zt.TestSupport.idle;
import static com.dradanex.zt.TestSupport.newUser;
import static com.dradanex.zt.TestSupport.server;
import static com.dradanex.zt.contact.ContactSteps.befriend;
import static com.dradanex.zt.contact.ContactSteps.controller;
import static com.dradanex.zt.contact.ContactSteps.known;
import static com.dradanex.zt.contact.ContactSteps.next;
import static com.dradanex.zt.contact.ContactSteps.open;
import static com.dradanex.zt.contact.ContactSteps.row;
import static com.dradanex.zt.contact.ContactSteps.signIn;
import static com.dradanex.zt.contact.ContactSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.user.UserSelectActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import server.AccountRoutes;
import server.Store;

/**
 * 好友分组 (helfy://friendgroup): make, rename and delete groups and move friends between them,
 * kept in the profile's friends_group, and not saved when they could not be read; and picking a
 * friend from the groups (UserSelectActivity).
 */
@RunWith(ZtTestRunner.class)
public class FriendGroupTest {

    @Test
    public void groupsAreMadeRenamedFilledAndDeleted() {
        Store.User me = known(newUser("分组的"));
        Store.User zhang = known(newUser("张三"));
        Store.User li = known(newUser("李四"));
        // Friendships are made before signIn, so the screen's first load already lists both
        // friends.
        befriend(me, zhang);
        befriend(me, li);
        signIn(me);
        AppCompatActivity activity = open("helfy://friendgroup");
        RecyclerView list = activity.findViewById(R.id.friend_group_list);
        // Rows read as a group name followed by its member count. An expanded group also lists its
        // members' names before the next group.
        await(() -> texts(list).contains("我的好友"));

        activity.findViewById(R.id.add_group).performClick();
        name("家人");
        // A new group is added after the existing ones and starts with 0 members.
        assertEquals(Arrays.asList("我的好友", "2", "家人", "0"), texts(list));

        // 展开我的好友, 把张三拖到家人
        row(list, "我的好友").performClick();
        assertEquals(Arrays.asList("我的好友", "2", "张三", "李四", "家人", "0"), texts(list));
        // The long press starts dragging 张三. The drop is sent to the R.id.drag layout at the
        // vertical centre of the 家人 row, so the row under that y decides the target group.
        row(list, "张三").performLongClick();
        View family = row(list, "家人");
        drop(activity.findViewById(R.id.drag), family.getTop() + family.getHeight() / 2);
        // After the drop, 我的好友 goes from 2 to 1 and collapses, while 家人 goes from 0 to 1 and is
        // shown expanded with its new member.
        assertEquals(Arrays.asList("我的好友", "1", "家人", "1", "张三"), texts(list));

        row(list, "家人").performLongClick();
        // idle() lets the edit sheet's fragment be added before sheet() looks it up by tag.
        idle();
        sheet(activity).findViewById(R.id.item_modify).performClick();
        name("亲人");
        controller.pause();
        // The expected JSON fixes the field order, group order and member order. The renamed group
        // keeps 张三, and 李四 stays in the default group.
        await(() -> ("[{\"name\":\"我的好友\",\"userIds\":[\"" + li.accid + "\"]},{\"name\":\"亲人\",\"userIds\":[\""
                + zhang.accid + "\"]}]").equals(me.get("friends_group")));

        // Back on the screen, the groups load again from the server.
        RecyclerView.Adapter<?> saved = list.getAdapter();
        controller.resume();
        // The reload is detected by a new adapter instance, because the rows' text would read the
        // same as before.
        await(() -> list.getAdapter() != saved);
        row(list, "亲人").performLongClick();
        idle();
        sheet(activity).findViewById(R.id.item_delete).performClick();
        // Deleting a group returns its members to the default group, which counts 2 again. Only
        // the first two entries are compared, since the expansion state after the reload is not
        // asserted.
        assertEquals(Arrays.asList("我的好友", "2"), texts(list).subList(0, 2));
        controller.pause();
        // After the deletion, only the default group is stored, and it holds both friends.
        await(() -> ("[{\"name\":\"我的好友\",\"userIds\":[\"" + zhang.accid + "\",\"" + li.accid + "\"]}]")
                .equals(me.get("friends_group")));
    }

    @Test
    public void aFriendIsPickedFromItsGroup() {
        Store.User me = known(newUser("挑人的"));
        Store.User classmate = known(newUser("同学甲"));
        befriend(me, classmate);
        // The seeded groups name only the classmate.
        me.set("friends_group", "[{\"name\":\"同学\",\"userIds\":[\"" + classmate.accid + "\"]}]");
        // A friend made since the groups were stored, in none of them.
        Store.User newcomer = known(newUser("新朋友"));
        befriend(me, newcomer);
        signIn(me);
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), UserSelectActivity.class));
        RecyclerView list = activity.findViewById(R.id.friend_group_list);
        await(() -> texts(list).contains("同学"));
        // The picker lists the default group first. It counts the friend who is in no stored
        // group.
        assertEquals(Arrays.asList("我的好友", "1", "同学", "1"), texts(list));
        row(list, "我的好友").performClick();
        assertEquals(Arrays.asList("我的好友", "1", "新朋友", "同学", "1"), texts(list));

        row(list, "同学").performClick();
        // Picking a member inside the expanded 同学 group opens a P2P chat, with that friend's accid
        // in the account extra.
        row(list, "同学甲").performClick();
        P2PMessageActivity chat = next(activity);
        assertEquals(classmate.accid, chat.getIntent().getStringExtra("account"));
    }

    @Test
    public void groupsThatCannotBeReadAreNotOverwritten() {
        Store.User me = known(newUser("读不到分组的"));
        Store.User colleague = known(newUser("同事乙"));
        befriend(me, colleague);
        // The stored value is kept for comparison. While profile reads fail, neither screen may
        // change it.
        String stored = "[{\"name\":\"同事\",\"userIds\":[\"" + colleague.accid + "\"]}]";
        me.set("friends_group", stored);
        signIn(me);
        AccountRoutes accounts = server().group(AccountRoutes.class);
        // profileDown makes the server's profile route fail. It is reset in finally, so the flag
        // does not outlive the test when an assertion fails.
        accounts.profileDown = true;
        try {
            // The friends still show, in the one default group, on both screens.
            AppCompatActivity groups = open("helfy://friendgroup");
            RecyclerView list = groups.findViewById(R.id.friend_group_list);
            await(() -> texts(list).contains("我的好友"));
            controller.pause();
            // awaitNetwork lets any save started by the pause finish before the field is read, so
            // a late write cannot slip past the assertion.
            awaitNetwork();
            assertEquals(stored, me.get("friends_group"));

            Activity select = open(new Intent(RuntimeEnvironment.getApplication(), UserSelectActivity.class));
            RecyclerView selectList = select.findViewById(R.id.friend_group_list);
            await(() -> texts(selectList).contains("我的好友"));
            // The same check is made for the picker, which uses the same friends_group field.
            controller.pause();
            awaitNetwork();
            assertEquals(stored, me.get("friends_group"));
        } finally {
            accounts.profileDown = false;
        }
    }

    @Test
    public void aGroupKeepsItsMembersWhenAnotherTakesItsNameAndNamelessFriendsSort() {
        Store.User me = known(newUser("改名的"));
        // A friend whose IM account has no name.
        Store.User nameless = newUser("无名");
        // Setting Name to null means the expanded default group must sort a friend who has no
        // display name alongside 赵六.
        NimCloud.updateUserInfo(nameless.accid, Collections.singletonMap(UserInfoFieldEnum.Name, null));
        Store.User zhao = known(newUser("赵六"));
        Store.User qian = known(newUser("钱七"));
        befriend(me, nameless);
        befriend(me, zhao);
        befriend(me, qian);
        String stored = "[{\"name\":\"我的好友\",\"userIds\":[\"" + nameless.accid + "\",\"" + zhao.accid
                + "\"]},{\"name\":\"家人\",\"userIds\":[\"" + qian.accid + "\"]}]";
        me.set("friends_group", stored);
        signIn(me);
        AppCompatActivity activity = open("helfy://friendgroup");
        RecyclerView list = activity.findViewById(R.id.friend_group_list);
        await(() -> texts(list).contains("家人"));

        row(list, "我的好友").performClick();
        // Seeing 赵六 shows the nameless member did not stop the expanded group from being listed.
        // The next click collapses the group again.
        assertTrue(texts(list).contains("赵六"));
        row(list, "我的好友").performClick();

        row(list, "家人").performLongClick();
        idle();
        sheet(activity).findViewById(R.id.item_modify).performClick();
        // Renaming 家人 to the default group's name is refused. Both groups keep their names and
        // counts, and the stored JSON stays exactly as seeded.
        name("我的好友");
        assertEquals(Arrays.asList("我的好友", "2", "家人", "1"), texts(list));
        controller.pause();
        awaitNetwork();
        assertEquals(stored, me.get("friends_group"));
    }

    /** Types the name into the group name dialog and confirms it. */
    private static void name(String name) {
        // The helper reads the most recently shown dialog, so it must be called straight after the
        // action that opens the name dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        dialog.findViewById(R.id.item_done).performClick();
        idle();
    }

    private static Dialog sheet(AppCompatActivity activity) {
        // The edit sheet is a DialogFragment added under the tag group_edit. If it has not been
        // added yet, the lookup gives null and getDialog throws, hence the idle() before each
        // call.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("group_edit")).getDialog();
    }

    /** Lets go of the dragged row over the drag layout at y. */
    private static void drop(View drag, int y) {
        // Only an ACTION_UP is sent, at x 10 with zero event times; the drag itself was begun by
        // the row's long press.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }
}

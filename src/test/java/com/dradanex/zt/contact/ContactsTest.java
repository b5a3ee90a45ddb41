/*
 * Robolectric tests of the contacts screen and the account search, both opened by link through
 * ContactSteps. Friendships are seeded on the IM side with befriend() and groups through the
 * user's friends_group field, and then the friend list is read as texts. One test binds the
 * contacts adapter directly to check that a reused row acts for its current contact. The search
 * tests send a request and check the request that reaches the other account, or the label shown
 * when the search finds nobody.
 */
package com.dradanex.zt.contact;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.newUser;
import static com.dradanex.zt.contact.ContactSteps.befriend;
import static com.dradanex.zt.contact.ContactSteps.known;
import static com.dradanex.zt.contact.ContactSteps.open;
import static com.dradanex.zt.contact.ContactSteps.row;
import static com.dradanex.zt.contact.ContactSteps.signIn;
import static com.dradanex.zt.contact.ContactSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.model.ContactResult;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import server.Store;

/**
 * 通讯录 (helfy://contact) and 账号搜索 (helfy://searchcontact).
 */
@RunWith(ZtTestRunner.class)
public class ContactsTest {

    @Test
    public void contactsListTheFriendsUnderTheirGroups() {
        // The fourth user is known to the IM side but not befriended, so it must not appear in the
        // list.
        Store.User me = known(newUser("通讯录主人"));
        Store.User li = known(newUser("李四"));
        Store.User wang = known(newUser("王五"));
        known(newUser("路人甲"));
        befriend(me, li);
        befriend(me, wang);
        // Only the second friend is put in a named group; the first falls under the default group,
        // which gives header, count and member per group: the default group, 1 and the first
        // friend, then the named group, 1 and the second friend.
        me.set("friends_group", "[{\"name\":\"同事\",\"userIds\":[\"" + wang.accid + "\"]}]");
        signIn(me);

        ContactsActivity activity = open("helfy://contact");
        RecyclerView list = activity.findViewById(R.id.friend_list);
        // Any text means the list has loaded; the exact contents are checked at once after.
        await(() -> texts(list).size() > 0);

        assertEquals(Arrays.asList("我的好友", "1", "李四", "同事", "1", "王五"), texts(list));
    }

    /** A server contact of the user, as ContactResult reads it. */
    private static ContactResult.Contacts contact(Store.User user) {
        // Contacts is an inner class, so an outer ContactResult instance is needed to create one.
        ContactResult.Contacts contact = new ContactResult().new Contacts();
        contact.setNickname(user.get("nickname"));
        contact.setPhone(user.phone);
        contact.setYunxin_accid(user.accid);
        return contact;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRecycledContactRowActsForItsNewContact() {
        Store.User me = known(newUser("有熟人的"));
        Store.User friend = known(newUser("老熟人"));
        Store.User asked = known(newUser("等回复的"));
        befriend(me, friend);
        signIn(me);
        // A pending request to the asked user, stored at the current time, is what makes that row
        // show the waiting label.
        Preferences.addFrindRequest(asked.accid, System.currentTimeMillis());
        ContactsActivity activity = open("helfy://contact");

        // An adapter built here, outside the screen's list, so the test decides which contacts it
        // holds and in what order.
        com.dradanex.zt.friend.ContactAdapter contacts = new com.dradanex.zt.friend.ContactAdapter(activity);
        contacts.setData(Arrays.asList(contact(friend), contact(asked)));
        RecyclerView.Adapter adapter = contacts;
        // One row, shown for the friend and then for the one asked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) activity.findViewById(R.id.friend_list), 0);
        adapter.bindViewHolder(holder, 0);
        // Binding the friend first and the asked user second checks that the row drops the
        // friend's state.
        adapter.bindViewHolder(holder, 1);
        TextView button = holder.itemView.findViewById(R.id.add_friend);
        assertEquals("等待通过", button.getText().toString());
        button.performClick();
        // The waiting label must start nothing, so tapping it cannot send a second request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        holder.itemView.findViewById(R.id.clear_view).performClick();
        // The row's own area opens the profile of the contact now bound, passed as the account
        // extra.
        assertEquals(asked.accid, shadowOf(activity).getNextStartedActivity().getStringExtra("account"));
    }

    @Test
    public void searchFindsAnAccountAndSendsItAFriendRequest() {
        Store.User me = signIn(known(newUser("找人的")));
        Store.User target = known(newUser("被找的"));

        ContactSearchActivity activity = open("helfy://searchcontact");
        EditText search = activity.findViewById(R.id.search_view);
        // The search runs on the target's phone number.
        search.setText(target.phone);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.contact_list);
        await(() -> texts(list).contains("被找的"));
        // The result row shows only the nickname and the add button.
        assertEquals(Arrays.asList("被找的", "添加"), texts(list));

        row(list, "添加").findViewById(R.id.add_friend).performClick();
        await(() -> texts(list).contains("等待通过"));
        List<SystemMessage> received = NimCloud.systemMessages(target.accid);
        assertEquals(me.accid, received.get(received.size() - 1).getFromAccount());
        // The last system message the target received carries a verify-request event, which shows
        // the app sends a request to be approved and not a direct add.
        assertEquals(AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST,
                ((AddFriendNotify) received.get(received.size() - 1).getAttachObject()).getEvent());
    }

    @Test
    public void searchWithNoResultSaysSo() {
        signIn(known(newUser("找不到的")));

        ContactSearchActivity activity = open("helfy://searchcontact");
        EditText search = activity.findViewById(R.id.search_view);
        // The search text matches no seeded account, so the no-user label should show.
        search.setText("19999999999");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView label = activity.findViewById(R.id.no_user_label);
        await(() -> label.getVisibility() == View.VISIBLE);

        // Along with the label, the list itself shows no text.
        assertTrue(texts(activity.findViewById(R.id.contact_list)).isEmpty());
    }
}

/*
 * Robolectric tests of the doctor search, both in the main screen's doctor tab and in the screen
 * the contacts list opens. Doctors are seeded on the server through ContactSteps.doctor, the
 * screens are opened by link, and await and awaitNetwork wait for the asynchronous answers before
 * each check. The paging checks rely on pages of 20 doctors: 21 seeded names give a first page of
 * 20 and a second page of one. The tests also switch ContactRoutes.searchDown to make a search
 * fail, and read ContactSteps.controller, which the last open() call sets.
 */
package com.dradanex.zt.contact;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.awaitNetwork;
import static com.dradanex.zt.TestSupport.newUser;
import static com.dradanex.zt.TestSupport.server;
import static com.dradanex.zt.contact.ContactSteps.controller;
import static com.dradanex.zt.contact.ContactSteps.doctor;
import static com.dradanex.zt.contact.ContactSteps.known;
import static com.dradanex.zt.contact.ContactSteps.next;
import static com.dradanex.zt.contact.ContactSteps.open;
import static com.dradanex.zt.contact.ContactSteps.pullDown;
import static com.dradanex.zt.contact.ContactSteps.pullUp;
import static com.dradanex.zt.contact.ContactSteps.row;
import static com.dradanex.zt.contact.ContactSteps.signIn;
import static com.dradanex.zt.contact.ContactSteps.texts;
import static com.dradanex.zt.contact.ContactSteps.toBottom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.user.AddFriendFragment;
import com.dradanex.zt.widget.TextHeaderView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.ContactRoutes;
import server.Store;

/**
 * 找医生, the main screen's doctor tab (user/AddFriendFragment): keyword completion, the filters,
 * paging and refreshing, and a friend request to a doctor; and the doctor search that the contacts
 * screen opens (AddFriendActivity), with its paging.
 */
@RunWith(ZtTestRunner.class)
public class AddFriendTest {


    @Test
    public void findADoctorByKeywordAndAreaAndAskForFriendship() {
        // Both doctors share the department, so only the area filter separates them; the request
        // later goes to the Shanghai one.
        doctor("钟南甲", "北京协和医院", "呼吸内科");
        Store.User shanghai = doctor("钟南乙", "上海瑞金医院", "呼吸内科");
        // known() gives the user's IM profile, and signIn() then keeps the app's own profile, so
        // both sides know the user.
        Store.User me = signIn(known(newUser("找医生的")));
        MainActivity activity = open("helfy://index");
        activity.findViewById(R.id.tab_doctor).performClick();
        RecyclerView doctors = activity.findViewById(R.id.doctor_list);
        // Waiting here lets the tab's first load answer before the search starts, so that answer
        // cannot replace the search results.
        awaitNetwork();

        EditText search = activity.findViewById(R.id.search);
        search.requestFocus();
        search.setText("钟南");
        RecyclerView keywords = activity.findViewById(R.id.keyword_list);
        // Typing into the focused field asks for completions; both seeded names start with the
        // typed prefix and are expected in the order they were created.
        await(() -> texts(keywords).size() == 2);
        assertEquals(Arrays.asList("钟南甲", "钟南乙"), texts(keywords));
        // IME_ACTION_SEARCH runs the search as the keyboard's search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(doctors).contains("钟南乙") && texts(doctors).contains("钟南甲"));

        activity.findViewById(R.id.filter_area).performClick();
        RecyclerView filter = activity.findViewById(R.id.filter_list);
        assertEquals(Arrays.asList("所有地区", "北京", "上海", "广州"), texts(filter));
        row(filter, "上海").performClick();
        await(() -> !texts(doctors).contains("钟南甲"));
        // The label carries a trailing space, so the comparison is against the exact text the tab
        // sets.
        assertEquals("上海 ", ((TextView) activity.findViewById(R.id.filter_text_area)).getText().toString());
        assertTrue(texts(doctors).contains("钟南乙"));
        // The blank area below a filter's rows closes it.
        activity.findViewById(R.id.filter_area).performClick();
        blank(filter).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.filter_layout).getVisibility());

        // After the area filter the only add button left is the Shanghai doctor's.
        row(doctors, "加好友").findViewById(R.id.add_friend).performClick();
        await(() -> texts(doctors).contains("等待通过"));
        List<SystemMessage> received = NimCloud.systemMessages(shanghai.accid);
        assertEquals(me.accid, received.get(received.size() - 1).getFromAccount());
        List<int[]> syncs = server().group(ContactRoutes.class).syncs;
        // The server records a sync whose first element is the requester's id; it is awaited
        // because it comes after the IM request.
        await(() -> !syncs.isEmpty() && syncs.get(syncs.size() - 1)[0] == me.id);
        // The waiting label asks nothing more.
        int requests = received.size();
        row(doctors, "等待通过").findViewById(R.id.add_friend).performClick();
        awaitNetwork();
        // awaitNetwork gives any request that the second press might send time to arrive, so an
        // unchanged count means none was sent.
        assertEquals(requests, NimCloud.systemMessages(shanghai.accid).size());
    }

    /** The filter list's blank row, below its items. */
    private static View blank(RecyclerView filter) {
        // Called only to lay the list out, so that its rows are bound and have their visibility
        // before the loop reads them.
        texts(filter);
        // Takes the first row whose blank view is visible; a filter list where none is visible
        // fails with the list's texts.
        for (int i = 0; i < filter.getChildCount(); i++) {
            View blank = filter.getChildAt(i).findViewById(R.id.blank);
            if (blank.getVisibility() == View.VISIBLE) {
                return blank;
            }
        }
        throw new AssertionError("no blank row in " + texts(filter));
    }

    /** The doctors the doctor search finds with no keyword and no filter. */
    private static int doctorCount() {
        // Counts every server user of type "1", including doctors seeded by earlier steps of the
        // same test; the paging checks use it to cap the expected count.
        int count = 0;
        for (Store.User user : server().store.users()) {
            if ("1".equals(user.get("type"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void doctorListLoadsTheNextPageOnPullUp() {
        // 21 names is one more than a page, so the second page holds exactly one; %02d pads the
        // index, e.g. 5 becomes 05, which keeps the names in order.
        for (int i = 0; i < 21; i++) {
            doctor(String.format("翻页医生%02d", i), "北京儿童医院", "小儿内科");
        }
        signIn(known(newUser("翻页的")));
        MainActivity activity = open("helfy://index");
        activity.findViewById(R.id.tab_doctor).performClick();
        RecyclerView doctors = activity.findViewById(R.id.doctor_list);
        awaitNetwork();

        EditText search = activity.findViewById(R.id.search);
        search.setText("翻页医生");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(doctors).contains("翻页医生19"));
        assertEquals(20, doctors.getAdapter().getItemCount());

        // Scrolling to the last of the 20 rows puts the list at its end, where a pull up asks for
        // the next page.
        doctors.scrollToPosition(19);
        TwinklingRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        pullUp(refresh);
        await(() -> doctors.getAdapter().getItemCount() == 21);
        assertTrue(texts(doctors).contains("翻页医生20"));

        // A pull down empties the box and starts over with every doctor, and so do the pages after it.
        doctors.scrollToPosition(0);
        pullDown(refresh);
        awaitNetwork();
        // The pull down also clears the search text, which is why the reload below lists every
        // doctor and not only the searched ones.
        assertEquals("", search.getText().toString());
        assertEquals(20, doctors.getAdapter().getItemCount());
        doctors.scrollToPosition(19);
        // Lays the list out after the scroll, so the pull up starts from the list's end.
        texts(doctors);
        pullUp(refresh);
        awaitNetwork();
        // Page two after a fresh start holds the next 20 doctors or as many as remain; with only
        // the 21 seeded here, min(40, 21) gives 21.
        assertEquals(Math.min(40, doctorCount()), doctors.getAdapter().getItemCount());

        // A search that fails still ends the pull.
        ContactRoutes contacts = server().group(ContactRoutes.class);
        // Reset in finally, so a failing wait cannot leave the route failing for the steps below.
        contacts.searchDown = true;
        try {
            doctors.scrollToPosition(0);
            pullDown(refresh);
            awaitNetwork();
        } finally {
            contacts.searchDown = false;
        }
        // Every TextHeaderView in the refresh layout must be hidden, which shows the failed
        // refresh still ended the pull.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof TextHeaderView) {
                assertEquals(View.GONE, refresh.getChildAt(i).getVisibility());
            }
        }

        // Gone with the screen, the tab no longer observes system messages.
        controller.pause().stop().destroy();
        for (Object observer : observers(NimCloud.SYSTEM_MESSAGE)) {
            // An observer declared inside the fragment has it as its enclosing class; none of
            // those may remain after destroy.
            assertFalse(observer.getClass().getEnclosingClass() == AddFriendFragment.class);
        }
    }

    /** The IM client's observers of the kind of event. */
    @SuppressWarnings("unchecked")
    private static List<?> observers(String kind) {
        // Reads NimCloud's private static observers map, keyed by event kind; a kind with no entry
        // gives an empty list, and a reflection failure fails the test.
        try {
            Field field = NimCloud.class.getDeclaredField("observers");
            field.setAccessible(true);
            List<?> list = ((Map<String, List<?>>) field.get(null)).get(kind);
            return list != null ? list : Arrays.asList();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void doctorSearchStartsOverWhenTheScreenIsBack() {
        for (int i = 0; i < 21; i++) {
            doctor(String.format("回来医生%02d", i), "北京协和医院", "眼科");
        }
        signIn(known(newUser("回来的")));
        Activity contacts = open("helfy://contact");
        contacts.findViewById(R.id.add_friend).performClick();
        Activity activity = next(contacts);
        // Kept now because every later open() call replaces the shared controller.
        ActivityController<? extends Activity> screen = controller;
        awaitNetwork();

        EditText search = activity.findViewById(R.id.search);
        search.setText("回来医生");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView doctors = activity.findViewById(R.id.doctor_list);
        await(() -> doctors.getAdapter().getItemCount() == 20 && texts(doctors).contains("回来医生19"));
        ScrollView scroll = activity.findViewById(R.id.scroll_user);
        // In this screen the list sits inside a ScrollView, so the scroll is taken to its bottom
        // and the pull is made on it.
        toBottom(scroll);
        pullUp(scroll);
        await(() -> doctors.getAdapter().getItemCount() == 21);

        // Back on the screen, the first page of every doctor replaces the list, and the next page follows it.
        screen.pause();
        screen.resume();
        awaitNetwork();
        assertEquals(20, doctors.getAdapter().getItemCount());
        toBottom(scroll);
        pullUp(scroll);
        awaitNetwork();
        // Same cap as the tab's paging: a second page after the reload adds up to 20 doctors.
        assertEquals(Math.min(40, doctorCount()), doctors.getAdapter().getItemCount());
    }

    @Test
    public void theContactsScreenOpensDoctorSearchWithCompletion() {
        doctor("孙思邈", "中山大学附属第一医院", "普通外科");
        signIn(known(newUser("从通讯录来的")));
        Activity contacts = open("helfy://contact");
        contacts.findViewById(R.id.add_friend).performClick();
        Activity activity = next(contacts);
        awaitNetwork();

        EditText search = activity.findViewById(R.id.search);
        // Focus asks for the completions of the empty text: its answer must not land after the typed one's.
        search.requestFocus();
        // Waiting here lets the answer for the empty text arrive before the typed text, so the
        // later answer is the typed one's.
        awaitNetwork();
        search.setText("孙思");
        RecyclerView keywords = activity.findViewById(R.id.keyword_list);
        await(() -> texts(keywords).contains("孙思邈"));
        // Tapping a completion searches for it, which narrows the list to that single doctor.
        row(keywords, "孙思邈").performClick();
        RecyclerView doctors = activity.findViewById(R.id.doctor_list);
        await(() -> doctors.getAdapter().getItemCount() == 1 && texts(doctors).contains("孙思邈"));
        // The second text of the row joins department and hospital with a space.
        assertTrue(texts(doctors).contains("普通外科 中山大学附属第一医院"));
    }
}

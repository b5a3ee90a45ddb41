package com.dradanex.zt.contact;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.awaitNetwork;
import static com.dradanex.zt.TestSupport.newUser;
import static com.dradanex.zt.TestSupport.server;
import static com.dradanex.zt.contact.ContactSteps.doctor;
import static com.dradanex.zt.contact.ContactSteps.known;
import static com.dradanex.zt.contact.ContactSteps.next;
import static com.dradanex.zt.contact.ContactSteps.open;
import static com.dradanex.zt.contact.ContactSteps.pullUp;
import static com.dradanex.zt.contact.ContactSteps.row;
import static com.dradanex.zt.contact.ContactSteps.signIn;
import static com.dradanex.zt.contact.ContactSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import server.ContactRoutes;
import server.Store;

/**
 * 找医生, the main screen's doctor tab (user/AddFriendFragment): keyword completion, the filters,
 * paging, and a friend request to a doctor; and the doctor search that the contacts screen opens
 * (AddFriendActivity).
 */
@RunWith(ZtTestRunner.class)
public class AddFriendTest {


    @Test
    public void findADoctorByKeywordAndAreaAndAskForFriendship() {
        doctor("钟南甲", "北京协和医院", "呼吸内科");
        Store.User shanghai = doctor("钟南乙", "上海瑞金医院", "呼吸内科");
        Store.User me = signIn(known(newUser("找医生的")));
        MainActivity activity = open("helfy://index");
        activity.findViewById(R.id.tab_doctor).performClick();
        RecyclerView doctors = activity.findViewById(R.id.doctor_list);
        awaitNetwork();

        EditText search = activity.findViewById(R.id.search);
        search.requestFocus();
        search.setText("钟南");
        RecyclerView keywords = activity.findViewById(R.id.keyword_list);
        await(() -> texts(keywords).size() == 2);
        assertEquals(Arrays.asList("钟南甲", "钟南乙"), texts(keywords));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(doctors).contains("钟南乙") && texts(doctors).contains("钟南甲"));

        activity.findViewById(R.id.filter_area).performClick();
        RecyclerView filter = activity.findViewById(R.id.filter_list);
        assertEquals(Arrays.asList("所有地区", "北京", "上海", "广州"), texts(filter));
        row(filter, "上海").performClick();
        await(() -> !texts(doctors).contains("钟南甲"));
        assertEquals("上海 ", ((TextView) activity.findViewById(R.id.filter_text_area)).getText().toString());
        assertTrue(texts(doctors).contains("钟南乙"));

        row(doctors, "加好友").findViewById(R.id.add_friend).performClick();
        await(() -> texts(doctors).contains("等待通过"));
        List<SystemMessage> received = NimCloud.systemMessages(shanghai.accid);
        assertEquals(me.accid, received.get(received.size() - 1).getFromAccount());
        List<int[]> syncs = server().group(ContactRoutes.class).syncs;
        await(() -> !syncs.isEmpty() && syncs.get(syncs.size() - 1)[0] == me.id);
    }

    @Test
    public void doctorListLoadsTheNextPageOnPullUp() {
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

        doctors.scrollToPosition(19);
        pullUp(activity.findViewById(R.id.refreshLayout));
        await(() -> doctors.getAdapter().getItemCount() == 21);
        assertTrue(texts(doctors).contains("翻页医生20"));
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
        awaitNetwork();
        search.setText("孙思");
        RecyclerView keywords = activity.findViewById(R.id.keyword_list);
        await(() -> texts(keywords).contains("孙思邈"));
        row(keywords, "孙思邈").performClick();
        RecyclerView doctors = activity.findViewById(R.id.doctor_list);
        await(() -> doctors.getAdapter().getItemCount() == 1 && texts(doctors).contains("孙思邈"));
        assertTrue(texts(doctors).contains("普通外科 中山大学附属第一医院"));
    }
}

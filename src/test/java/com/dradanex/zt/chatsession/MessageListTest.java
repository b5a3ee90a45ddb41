/*
 * Tests the friend-request list that the sessions tab opens. Each requester sends a verify request
 * with a JSON postscript through the friend service while logged in as itself, and then the target
 * logs in and opens the list. Row texts are compared joined by "|", so label order and the
 * trailing bar matter. The second test also binds FriendRequestAdapter directly to check that a
 * reused row resets its button.
 */
package com.dradanex.zt.chatsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.MessageActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.friend.FriendRequestAdapter;
import com.dradanex.zt.user.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

@RunWith(ZtTestRunner.class)
public class MessageListTest {

    /** The user asks the other to be friends, with the postscript. */
    private static void ask(Store.User user, Store.User other, String postscript) {
        // Logs in as the requester so the request is sent from that account; requestsOf later logs
        // in as the target instead.
        TestSupport.logIn(user);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(other.accid, VerifyType.VERIFY_REQUEST,
                postscript));
    }

    /** The user's friend requests, opened from the sessions tab of the main screen. */
    private static MessageActivity requestsOf(Store.User user) {
        MainActivity main = ChatSteps.start(user);
        main.findViewById(R.id.tab_session).performClick();
        // The function entry on the sessions tab starts the message screen, which ChatSteps.next
        // builds.
        main.findViewById(R.id.nim_recent_func_messages).performClick();
        return ChatSteps.next(main);
    }

    @Test
    public void sessionsTabOpensTheFriendRequests() {
        Store.User doctor = ChatSteps.user("吴医生", 1, "3");
        Store.User requester = ChatSteps.user("小冯", 2, "2");
        ask(requester, doctor, "{\"is_certificated\": false}");

        MessageActivity messages = requestsOf(doctor);
        List<View> rows = ChatSteps.rows((RecyclerView) messages.findViewById(R.id.msg_list));
        assertEquals(1, rows.size());
        assertEquals("小冯|未认证用户|请求添加您为好友|去处理|", ChatSteps.texts(rows.get(0)));
        // Opening the list marks the doctor's first system message read.
        assertFalse(NimCloud.systemMessages(doctor.accid).get(0).isUnread());

        // The row's handle button opens the requester's profile with the friend-request panel
        // shown.
        rows.get(0).findViewById(R.id.handle).performClick();
        Activity profile = ChatSteps.next(messages);
        assertEquals(UserProfileActivity.class, profile.getClass());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.friend_request_layout).getVisibility());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void requestsOfUsersWithoutTypeOrCertificationAreListed() {
        Store.User doctor = ChatSteps.user("郑医生", 1, "3");
        // A user whose IM account has no extension, and a doctor whose request names no certification.
        Store.User plain = ChatSteps.user("小钱", 2, null);
        Store.User other = ChatSteps.user("孔医生", 1, "1");
        ask(plain, doctor, "{\"is_certificated\": false}");
        ask(other, doctor, "{\"greeting\": \"你好\"}");

        MessageActivity messages = requestsOf(doctor);
        List<String> rows = new ArrayList<>();
        for (View row : ChatSteps.rows((RecyclerView) messages.findViewById(R.id.msg_list))) {
            rows.add(ChatSteps.texts(row));
        }
        // Per the expected rows, the requester with a null extension whose postscript says
        // is_certificated false is labelled uncertified, while the one with extension "1" and no
        // is_certificated key is labelled certified.
        assertTrue(rows.toString(), rows.contains("小钱|未认证用户|请求添加您为好友|去处理|"));
        assertTrue(rows.toString(), rows.contains("孔医生|认证用户|请求添加您为好友|去处理|"));

        // A row that showed a direct add shows the next verify request's button.
        FriendRequestAdapter requests = new FriendRequestAdapter();
        requests.setData(Arrays.asList(
                new SystemMessage(NimCloud.nextSystemMessageId(), SystemMessageType.AddFriend, plain.accid, null,
                        new AddFriendNotify(plain.accid, AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT)),
                new SystemMessage(NimCloud.nextSystemMessageId(), SystemMessageType.AddFriend, other.accid,
                        "{\"is_certificated\": true}",
                        new AddFriendNotify(other.accid, AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST))));
        // The info list follows the order of the messages, one entry per request.
        requests.setInfoData(Arrays.asList(NimCloud.user(plain.accid), NimCloud.user(other.accid)));
        // Raw types let the generic adapter create and bind a holder without naming its holder
        // type.
        RecyclerView.Adapter adapter = requests;
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) messages.findViewById(R.id.msg_list), 0);
        adapter.bindViewHolder(holder, 0);
        // Binding the verify request after the direct add reuses the holder, so the handle must
        // become visible again; a bind that only ever hides it fails here.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.handle).getVisibility());
    }
}

package com.dradanex.zt.chatsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.MessageActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.user.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.Store;

@RunWith(ZtTestRunner.class)
public class MessageListTest {

    @Test
    public void sessionsTabOpensTheFriendRequests() {
        Store.User doctor = ChatSteps.user("吴医生", 1, "3");
        Store.User requester = ChatSteps.user("小冯", 2, "2");
        TestSupport.logIn(requester);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(doctor.accid, VerifyType.VERIFY_REQUEST,
                "{\"is_certificated\": false}"));

        MainActivity main = ChatSteps.start(doctor);
        main.findViewById(R.id.tab_session).performClick();
        main.findViewById(R.id.nim_recent_func_messages).performClick();
        MessageActivity messages = ChatSteps.next(main);
        List<View> rows = ChatSteps.rows((RecyclerView) messages.findViewById(R.id.msg_list));
        assertEquals(1, rows.size());
        assertEquals("小冯|未认证用户|请求添加您为好友|去处理|", ChatSteps.texts(rows.get(0)));
        assertFalse(NimCloud.systemMessages(doctor.accid).get(0).isUnread());

        rows.get(0).findViewById(R.id.handle).performClick();
        Activity profile = ChatSteps.next(messages);
        assertEquals(UserProfileActivity.class, profile.getClass());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.friend_request_layout).getVisibility());
    }
}

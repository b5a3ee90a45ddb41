/*
 * Robolectric tests of the system-notification screen, where friend requests sent through
 * FriendService and notices put in the ObjectBox box both show as rows that row() finds by their
 * text. The first test has the doctor accept a request on the requester's profile and, after a
 * pause and resume, sees the row agreed; it then opens a notice's picture, served from a local
 * HttpServer, and checks that closing it marks the notice read. The second checks that request
 * texts of any shape still show, and binds one ViewHolder to several positions in turn to check
 * that a reused row shows only its current item. Every notice step is skipped when getBoxStore()
 * returns null.
 */
package com.dradanex.zt.chatsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradanex.zt.NimApplication;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.message.MessageEntity;
import com.dradanex.zt.message.SystemNotificationActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import server.Store;

@RunWith(ZtTestRunner.class)
public class SystemNotificationTest {

    /**
     * Walks the message list's rows in order and returns the first whose text contains the given
     * text as a substring, so a short name can also match a longer row; fails the test when no row
     * matches.
     */
    private static View row(Activity screen, String text) {
        for (View row : ChatSteps.rows((RecyclerView) screen.findViewById(R.id.msg_list))) {
            if (ChatSteps.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The user, logged in, asks the other for friendship in that way, with that text. */
    private static void askFriend(Store.User user, Store.User other, VerifyType verify, String text) {
        // Logging in first makes the request go out as this user, so each call switches the
        // logged-in user before sending.
        TestSupport.logIn(user);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(other.accid, verify, text));
    }

    /** A web server with one picture, the notice's. */
    private static HttpServer pictureServer() throws IOException {
        // An 8×8 black RGB image encoded as PNG in memory; its bytes are the only content the
        // server ever serves.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 on the loopback address lets the system pick a free port, which the caller reads
        // back through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/notice.png", exchange -> {
            // The length sent in the header is the PNG's exact size, so the client reads the whole
            // body and no more.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        // Started before it is returned, so the caller only has to build the URL and later stop
        // the server.
        server.start();
        return server;
    }

    @Test
    public void friendRequestIsAcceptedAndServerNoticeShowsItsPicture() throws IOException {
        Store.User doctor = ChatSteps.user("周医生", 1, "3");
        Store.User requester = ChatSteps.user("小孙", 2, "2");
        TestSupport.logIn(requester);
        // A verification request whose text sets the certification flag to false; the row's label
        // asserted below comes from that flag.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(doctor.accid, VerifyType.VERIFY_REQUEST,
                "{\"is_certificated\": false}"));
        ChatSteps.start(doctor);
        // A server notice with a picture, as the push keeps it (where ObjectBox's native library runs).
        BoxStore boxStore = NimApplication.getInstance().getBoxStore();
        // With no BoxStore, notices stays null and every notice step below is skipped, while the
        // request steps still run.
        Box<MessageEntity> notices = boxStore == null ? null : boxStore.boxFor(MessageEntity.class);
        HttpServer pictures = pictureServer();
        if (notices != null) {
            // Id 0 lets ObjectBox assign a new id on put; the picture URL points at the port the
            // loopback server chose.
            notices.put(new MessageEntity(0, "系统公告", "新版本上线",
                    "http://127.0.0.1:" + pictures.getAddress().getPort() + "/notice.png", true,
                    doctor.id, System.currentTimeMillis(), false));
        }

        // setup() takes the screen through create, start and resume; the controller is kept so the
        // screen can be paused and resumed after the accept.
        ActivityController<SystemNotificationActivity> controller = Robolectric.buildActivity(SystemNotificationActivity.class).setup();
        SystemNotificationActivity screen = controller.get();
        View request = row(screen, "小孙");
        // The row's texts are also the assertion message, so a failure shows what the row did
        // show.
        assertTrue(ChatSteps.texts(request), ChatSteps.texts(request).contains("未认证用户|请求添加您为好友|"));
        assertTrue(ChatSteps.texts(request), ChatSteps.texts(request).contains("去处理"));

        // The request opens the requester's profile, where the doctor accepts it.
        request.performClick();
        Activity profile = ChatSteps.next(screen);
        profile.findViewById(R.id.pass).performClick();
        // Waiting until the profile finishes makes sure the accept is done before the list is read
        // again.
        TestSupport.await(profile::isFinishing);
        // The assertions below rely on the screen reading its rows again on resume; without it the
        // row would still show the pending request.
        controller.pause().resume();
        TestSupport.idle();
        // The friendship is checked in FriendService as well as on screen, so a label that changed
        // without the friendship being added still fails.
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend(requester.accid));
        assertTrue(ChatSteps.texts(row(screen, "小孙")), ChatSteps.texts(row(screen, "小孙")).contains("已同意"));

        if (notices != null) {
            View notice = row(screen, "系统公告");
            assertEquals(View.VISIBLE, notice.findViewById(R.id.unread_dot).getVisibility());
            notice.findViewById(R.id.text_link).performClick();
            TestSupport.idle();
            // Saving reports its result on the UI thread. (SDK 35's media provider refuses the
            // _data column that the app's first gallery row carries, so here it reports failure.)
            ChatSteps.dialogItem("保存");
            // The wait ends on any toast that starts with the picture prefix, success or failure,
            // so a slow save cannot time out before the exact text is checked.
            TestSupport.await(() -> ShadowToast.getTextOfLatestToast().startsWith("图片"));
            assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
            ChatSteps.dialogItem("关闭");
            // get(0) relies on this notice being the only entity in the box.
            assertTrue(notices.getAll().get(0).getRead());
            assertEquals(View.GONE, row(screen, "系统公告").findViewById(R.id.unread_dot).getVisibility());
        }
        // Zero means the server stops without waiting for open exchanges.
        pictures.stop(0);
    }

    @Test
    public void reusedRowsShowTheirOwnItemAndRequestTextsOfAnyFormShow() {
        Store.User doctor = ChatSteps.user("吴医生", 1, "3");
        Store.User direct = ChatSteps.user("小钱", 2, "2");
        Store.User asking = ChatSteps.user("小郭", 2, "2");
        Store.User noFlag = ChatSteps.user("小何", 2, "1");
        Store.User brokenText = ChatSteps.user("小罗", 2, "1");
        Store.User unknown = ChatSteps.user("小孟", 2, "2");
        // A direct add with empty text; its row shows the added-you text and, as checked below, no
        // handle.
        askFriend(direct, doctor, VerifyType.DIRECT_ADD, "");
        askFriend(asking, doctor, VerifyType.VERIFY_REQUEST, "{\"is_certificated\": false}");
        // Request texts without the certification flag, and with a brace that opens no JSON.
        askFriend(noFlag, doctor, VerifyType.VERIFY_REQUEST, "{}");
        askFriend(brokenText, doctor, VerifyType.VERIFY_REQUEST, "{我是小罗");
        ChatSteps.start(doctor);
        // A request whose attachment the IM service did not give, and a text notice.
        NimCloud.deliverSystemMessage(doctor.accid, new SystemMessage(NimCloud.nextSystemMessageId(),
                SystemMessageType.AddFriend, unknown.accid, "想咨询宝宝湿疹", null));
        BoxStore boxStore = NimApplication.getInstance().getBoxStore();
        if (boxStore != null) {
            // A notice with no picture URL, so its row has no tap of its own.
            boxStore.boxFor(MessageEntity.class).put(new MessageEntity(0, "服务通知", "门诊时间调整", null, true,
                    doctor.id, System.currentTimeMillis(), false));
        }

        SystemNotificationActivity screen = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        for (String name : new String[]{"小何", "小罗"}) {
            String texts = ChatSteps.texts(row(screen, name));
            assertTrue(texts, texts.contains("未认证用户|") && texts.contains("去处理"));
        }

        // One row, as the list reuses it while scrolling: from the direct add, whose handle is
        // hidden, to a pending request, then to rows without a tap of their own.
        RecyclerView list = screen.findViewById(R.id.msg_list);
        // getAdapter() returns a wildcard-typed adapter; the cast lets createViewHolder and
        // bindViewHolder take a plain ViewHolder.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder outside the list, of view type 0, which is then bound to each kind of row
        // in turn.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        // getChildAdapterPosition maps the shown row to its adapter position, so the holder is
        // bound to the same item the screen shows.
        adapter.bindViewHolder(holder, list.getChildAdapterPosition(row(screen, "已添加您为好友")));
        assertFalse(ChatSteps.texts(holder.itemView), ChatSteps.texts(holder.itemView).contains("去处理"));
        adapter.bindViewHolder(holder, list.getChildAdapterPosition(row(screen, "小郭")));
        // The handle shows again after the direct add hid it, so binding has to set its visibility
        // both ways.
        assertTrue(ChatSteps.texts(holder.itemView), ChatSteps.texts(holder.itemView).contains("去处理"));
        adapter.bindViewHolder(holder, list.getChildAdapterPosition(row(screen, "想咨询宝宝湿疹")));
        holder.itemView.performClick();
        // Robolectric's getNextStartedActivity also removes the intent it returns, so a null here
        // means this click started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        if (boxStore != null) {
            adapter.bindViewHolder(holder, list.getChildAdapterPosition(row(screen, "服务通知")));
            holder.itemView.performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}

/*
 * Drives the doctor–patient chat end to end under Robolectric: users are created on the test
 * server and in the IM double, screens are opened through ChatSteps, and each test asserts both
 * what the UI shows and what the server's ChatRoutes recorded. ask injects patient messages
 * straight into NimCloud, so a consultation already has a question before the doctor acts. Within
 * each method the doctor's side is driven first, and then the patient logs in and opens what the
 * doctor sent. Toast counts and the route lists are read only after the actions that may add to
 * them.
 */
package com.dradanex.zt.chatsession;

import static com.dradanex.zt.chatsession.ChatSteps.action;
import static com.dradanex.zt.chatsession.ChatSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.MessageInfoActivity;
import com.dradanex.zt.NIMInitManager;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

import server.ChatRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class ChatSessionTest {
    /**
     * Server route group whose inquiries and nimLogins the tests read back, looked up per test
     * instance from the shared test server.
     */
    private final ChatRoutes routes = TestSupport.server().group(ChatRoutes.class);

    private static void ask(Store.User patient, Store.User doctor, String text) {
        // Sends from the patient's account to the doctor's, so on the doctor's side it arrives as
        // an incoming question, which the finish action checks for.
        NimCloud.sendMessage(patient.accid, MessageBuilder.createTextMessage(doctor.accid, SessionTypeEnum.P2P, text));
    }

    /** The doctor's chat with the patient, opened as the profile's chat button does. */
    private static Activity chatWith(MainActivity main, Store.User patient) {
        // ChatSteps.next throws when no activity was started, so this relies on the session being
        // started by the time the call returns, unlike the patient side below, which awaits it
        // first.
        SessionHelper.startP2PSession(main, patient.accid);
        return ChatSteps.next(main);
    }

    @Test
    public void doctorsMessagesReachThePatientsSessionList() {
        Store.User doctor = ChatSteps.user("王医生", 1, "{\"ext\":\"1\"}");
        Store.User patient = ChatSteps.user("小李", 2, "{\"ext\":\"2\"}");
        Store.User colleague = ChatSteps.user("张医生", 1, "{\"ext\":\"1\"}");
        ask(patient, doctor, "医生您好");

        MainActivity main = ChatSteps.start(doctor);
        // A direct add makes the colleague the doctor's friend, so the contact selector's first
        // row, picked below, is that colleague, as the dialog's tip then confirms.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(colleague.accid, VerifyType.DIRECT_ADD, ""));
        Activity chat = chatWith(main, patient);

        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("您好，我是王医生");
        // idle lets the looper run whatever the send posted before the card action is taken.
        chat.findViewById(R.id.nim_message_send).performClick();
        TestSupport.idle();

        // A friend's business card, picked in the contact selector.
        action(chat, "名片");
        // The card action starts the selector for a result; its intent is taken here so the
        // selector can be built with it, and the next line drains the plain started-activity
        // record so a later ChatSteps.next on this chat starts after it.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity();
        // The selector is built apart from the chat, so its result never reaches the chat by
        // itself; it is handed over below, after the confirm dialog's done button has run.
        ContactSelectActivity select = Robolectric.buildActivity(ContactSelectActivity.class, pick.intent).setup().get();
        ListView contacts = select.findViewById(R.id.nim_contact_select_list);
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        select.findViewById(R.id.nim_contact_select_done).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        assertEquals("[名片] 张医生", ((TextView) send.findViewById(R.id.tip)).getText().toString());
        send.findViewById(R.id.item_done).performClick();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // Awaited because the card shows only once the result has been processed and the message
        // list refreshed.
        TestSupport.await(() -> shown(chat).contains("张医生"));

        action(chat, "结束咨询");
        TestSupport.await(() -> shown(chat).contains("已结束对小李的咨询服务"));
        // The newest inquiry on the server is the one this finish created, so its doctor and
        // patient ids must be these two users.
        ChatRoutes.Inquiry inquiry = routes.inquiries.get(routes.inquiries.size() - 1);
        assertEquals(doctor.id, inquiry.doctorId);
        assertEquals(patient.id, inquiry.patientId);

        // The patient's sessions tab: the doctor's session with three unread messages.
        MainActivity patientMain = ChatSteps.start(patient);
        patientMain.findViewById(R.id.tab_session).performClick();
        TestSupport.idle();
        ListView recent = patientMain.findViewById(R.id.nim_recent_list);
        // Only the doctor has a session with the patient, so the recent list has exactly one row.
        assertEquals(1, recent.getAdapter().getCount());
        View row = recent.getAdapter().getView(0, null, recent);
        assertEquals("王医生", ((TextView) row.findViewById(R.id.nim_recent_name)).getText().toString());
        assertEquals("【已结束咨询】", ((TextView) row.findViewById(R.id.nim_recent_digest)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.nim_recent_unread)).getText().toString());

        // The IM connection drops and comes back: the status bar, and users/nimsdklogin.
        TextView title = patientMain.findViewById(R.id.tool_bar).findViewById(R.id.title);
        // Going offline must add the disconnected suffix to the toolbar title and show the status
        // bar; coming back online must restore both.
        NimCloud.emit(NimCloud.ONLINE_STATUS, StatusCode.NET_BROKEN);
        TestSupport.idle();
        assertEquals("健康咨询(未连接)", title.getText().toString());
        assertEquals(View.VISIBLE, patientMain.findViewById(R.id.nim_recent_status_bar).getVisibility());
        NimCloud.emit(NimCloud.ONLINE_STATUS, StatusCode.LOGINED);
        // Waiting until the reconnect's login report reaches the server, keyed by patient id, also
        // gives the status handling time to reset the title and bar checked next.
        TestSupport.await(() -> routes.nimLogins.containsKey(patient.id));
        assertEquals("健康咨询", title.getText().toString());
        assertEquals(View.GONE, patientMain.findViewById(R.id.nim_recent_status_bar).getVisibility());

        // Clicking the recent row opens the session asynchronously, hence the await before
        // ChatSteps.next.
        recent.performItemClick(row, 0, 0);
        TestSupport.await(() -> shadowOf(patientMain).peekNextStartedActivity() != null);
        Activity patientChat = ChatSteps.next(patientMain);
        String messages = shown(patientChat);
        assertTrue(messages, messages.contains("您好，我是王医生"));
        assertTrue(messages, messages.contains("张医生"));
        // The patient's chat must show the doctor's text, the card naming the colleague and the
        // rating prompt that came with the finish.
        assertTrue(messages, messages.contains("请对本次咨询服务进行评价"));
        // No toast in the whole run means none of the steps above reported an error.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void finishingNeedsTheQuestionAndHappensOnce() {
        Store.User doctor = ChatSteps.user("刘医生", 1, "{\"ext\":\"1\"}");
        Store.User patient = ChatSteps.user("小陈", 2, "{\"ext\":\"2\"}");
        Activity chat = chatWith(ChatSteps.start(doctor), patient);

        // This first attempt comes before any question from the patient, so it is refused with a
        // toast and creates no inquiry.
        action(chat, "结束咨询");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("病人没有提问，不可以主动结束咨询", ShadowToast.getTextOfLatestToast());

        ask(patient, doctor, "孩子发烧了");
        action(chat, "结束咨询");
        TestSupport.await(() -> shown(chat).contains("已结束对小陈的咨询服务"));
        // A finish after a successful one is refused with the already-finished toast; the success
        // itself shows no toast, so the count is two.
        action(chat, "结束咨询");
        assertEquals("已经结束咨询", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        // Counts by doctor id rather than list size, so only this doctor's inquiries are checked:
        // one, despite three finish taps.
        int inquiries = 0;
        for (ChatRoutes.Inquiry inquiry : routes.inquiries) {
            inquiries += inquiry.doctorId == doctor.id ? 1 : 0;
        }
        assertEquals(1, inquiries);
    }

    @Test
    public void aPickedStickerReachesBothSides() {
        Store.User doctor = ChatSteps.user("孙医生", 1, "{\"ext\":\"1\"}");
        Store.User patient = ChatSteps.user("小吴", 2, "{\"ext\":\"2\"}");
        Activity chat = chatWith(ChatSteps.start(doctor), patient);

        // Opens the sticker picker dialog; its item is then clicked by the text it shows.
        chat.findViewById(R.id.nim_message_sticker).performClick();
        ChatSteps.dialogItem("点赞");
        TestSupport.await(() -> shown(chat).contains("[贴图] 点赞"));

        MainActivity patientMain = ChatSteps.start(patient);
        // The patient opens the session with the doctor's account and waits for it to be started.
        SessionHelper.startP2PSession(patientMain, doctor.accid);
        TestSupport.await(() -> shadowOf(patientMain).peekNextStartedActivity() != null);
        Activity patientChat = ChatSteps.next(patientMain);
        TestSupport.await(() -> shown(patientChat).contains("[贴图] 点赞"));
        // Reads one message of the doctor's session back from the IM double; its attachment JSON
        // must name the picked sticker, so the sticker travelled as an attachment.
        IMMessage received = NimCloud.query(MessageBuilder.createEmptyMessage(doctor.accid, SessionTypeEnum.P2P, 0), true, 1, true, true).get(0);
        assertTrue(received.getAttachment().toJson(false), received.getAttachment().toJson(false).contains("\"chartlet\":\"点赞\""));
    }

    @Test
    public void optionButtonsShowInfoHistoryAndSearch() {
        Store.User doctor = ChatSteps.user("赵医生", 1, "{\"ext\":\"1\"}");
        Store.User patient = ChatSteps.user("小周", 2, "{\"ext\":\"2\"}");
        ask(patient, doctor, "请问要吃药吗");
        ask(patient, doctor, "谢谢医生");
        Activity chat = chatWith(ChatSteps.start(doctor), patient);
        // The option buttons are found by position in the title bar: child 1 opens the menu and
        // child 2 the session info, so reordering the bar's children breaks these lookups.
        View menu = ((android.view.ViewGroup) chat.findViewById(R.id.nim_message_title_bar)).getChildAt(1);
        View info = ((android.view.ViewGroup) chat.findViewById(R.id.nim_message_title_bar)).getChildAt(2);

        // Session info: the patient, and its message notices switched off.
        info.performClick();
        MessageInfoActivity infoScreen = ChatSteps.next(chat);
        assertEquals("小周", ((TextView) infoScreen.findViewById(R.id.info_name)).getText().toString());
        infoScreen.findViewById(R.id.info_notify).performClick();
        // Toggling the notify switch on the info screen turns off message notices for the patient
        // in the friend service.
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify(patient.accid));

        // The cloud history.
        menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is invoked directly; item 0 is the cloud history and item 1, below,
        // the search.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Activity history = ChatSteps.next(chat);
        TestSupport.idle();
        // Both questions the patient sent before the chat was opened must be in the history list.
        String all = ChatSteps.shown(history.findViewById(R.id.history_list));
        assertTrue(all, all.contains("请问要吃药吗") && all.contains("谢谢医生"));

        // Search: the matching message, which opens the chat at it.
        menu.performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        Activity search = ChatSteps.next(chat);
        ((EditText) search.findViewById(R.id.search_input)).setText("吃药");
        // idle lets the search run over the typed text; only the first question contains it, so
        // there is one result.
        TestSupport.idle();
        ListView results = search.findViewById(R.id.search_list);
        assertEquals(1, results.getAdapter().getCount());
        View result = results.getAdapter().getView(0, null, results);
        assertTrue(ChatSteps.texts(result), ChatSteps.texts(result).contains("小周") && ChatSteps.texts(result).contains("请问要吃药吗"));
        results.performItemClick(result, 0, 0);
        assertTrue(ChatSteps.next(search) instanceof P2PMessageActivity);
        // Opening the result starts the chat and finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void aSecondaryProcessInitialisesItsImHooks() throws Exception {
        // Another process of the app has its own NIMInitManager, and tells it so.
        Constructor<NIMInitManager> inOtherProcess = NIMInitManager.class.getDeclaredConstructor();
        inOtherProcess.setAccessible(true);
        // It registered no locale receiver, so it has none to remove: init returns.
        inOtherProcess.newInstance().init(false);
    }
}

/*
 * Tests the patient's rating of a finished consultation. finishedConsultation creates the inquiry
 * on the server, sends the doctor's finish message through the IM double and opens the patient's
 * chat with the doctor, keeping the users and the inquiry in fields the tests read back. A rating
 * goes through the row's button, one or two confirmation dialogs and the EvaluateActivity comment
 * screen. The server's inquiry record and the users' points then show the outcome.
 */
package com.dradanex.zt.chatsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.user.EvaluateActivity;
import com.netease.nim.uikit.chatsession.AckQuesAttachment;
import com.netease.nim.uikit.chatsession.CustomAttachParser;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ChatRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class EvaluateTest {

    private static void okOnLatestDialog() {
        // Clicks the positive button of the alert dialog shown last, then lets the posted work
        // run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private Store.User doctor;
    private Store.User patient;
    private ChatRoutes.Inquiry inquiry;

    /** The doctor ends a consultation with the patient, whose chat with the doctor is opened. */
    private Activity finishedConsultation() {
        doctor = ChatSteps.user("孙医生", 1, "{\"ext\":\"1\"}");
        patient = ChatSteps.user("小吴", 2, "{\"ext\":\"2\"}");
        // Created before the message so its id can be put into the attachment.
        inquiry = TestSupport.server().group(ChatRoutes.class).inquire(doctor.id, patient.id);
        // The doctor's finish message, as the finish action sends it.
        AckQuesAttachment finish = new AckQuesAttachment();
        // The inquiry id is the attachment content; the first test checks that it comes back as
        // the parsed attachment's value.
        finish.setContent(inquiry.id);
        finish.setTextContent("已结束对小吴的咨询服务");
        finish.setEvaluateType(0);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        NimCloud.sendMessage(doctor.accid, MessageBuilder.createCustomMessage(patient.accid, SessionTypeEnum.P2P,
                "已结束对小吴的咨询服务", finish, config));

        MainActivity main = ChatSteps.start(patient);
        // Opens the session asynchronously, hence the await before ChatSteps.next.
        SessionHelper.startCurrentP2PSession(main, doctor.accid);
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return ChatSteps.next(main);
    }

    @Test
    public void patientRatesTheFinishedConsultationWithAComment() {
        Activity chat = finishedConsultation();
        // The received finish message, written out again as the IM SDK keeps it, names its inquiry.
        IMMessage received = NimCloud.query(MessageBuilder.createEmptyMessage(doctor.accid, SessionTypeEnum.P2P, 0),
                true, 1, true, false).get(0);
        // Parsing the JSON the IM SDK stored checks that the inquiry id survives a round trip
        // through serialisation.
        AckQuesAttachment kept = (AckQuesAttachment) new CustomAttachParser().parse(received.getAttachment().toJson(false));
        assertEquals(Integer.valueOf(inquiry.id), kept.getValue());

        // 非常满意: the first time, the notice of its cost; then the offer to write a comment.
        ChatSteps.row(chat, "请对本次咨询服务进行评价").findViewById(R.id.nice).performClick();
        TestSupport.idle();
        okOnLatestDialog();
        // The first rating shows two dialogs, the cost notice and then the offer to comment;
        // confirming the second opens the comment screen.
        okOnLatestDialog();
        EvaluateActivity evaluate = ChatSteps.next(chat);
        ((EditText) evaluate.findViewById(R.id.text_evaluate)).setText("很耐心");
        // Three characters typed against a 100-character limit.
        assertEquals("3/100", ((TextView) evaluate.findViewById(R.id.text_count)).getText().toString());
        evaluate.findViewById(R.id.next).performClick();
        TestSupport.await(evaluate::isFinishing);

        assertEquals(3, inquiry.evaluate);
        assertEquals("很耐心", inquiry.comment);
        // The patient started with 60 points from ChatSteps.user; the top rating costs 10, leaving
        // 50.
        assertEquals(50, Double.parseDouble(patient.get("points")), 0);
        assertEquals("1", doctor.get("good_evaluation_count"));
        // The row's evaluated mark shows once the server has accepted the rating.
        assertEquals(View.VISIBLE, ChatSteps.row(chat, "请对本次咨询服务进行评价").findViewById(R.id.evaluated).getVisibility());
    }

    @Test
    public void aScoreTheServerRefusesLeavesTheRowToBeScoredAgain() {
        Activity chat = finishedConsultation();
        // 5 points is below the 10 the top rating costs, so the server refuses it.
        patient.set("points", "5");

        // 非常满意 costs 10 points: the score alone (取消 on the offer to comment) is refused.
        ChatSteps.row(chat, "请对本次咨询服务进行评价").findViewById(R.id.nice).performClick();
        TestSupport.idle();
        okOnLatestDialog();
        // Declining the comment offer submits the score alone, which is refused.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused rating leaves the inquiry's evaluate at 0 and the evaluated mark hidden, so
        // the row can be tapped again.
        assertEquals(0, inquiry.evaluate);
        assertEquals(View.GONE, ChatSteps.row(chat, "请对本次咨询服务进行评价").findViewById(R.id.evaluated).getVisibility());

        // Tapped again, the row offers the comment screen, whose refused 提交 keeps the screen open.
        ShadowToast.reset();
        ChatSteps.row(chat, "请对本次咨询服务进行评价").findViewById(R.id.nice).performClick();
        TestSupport.idle();
        // Only one dialog this time: the cost notice is shown only the first time, so this single
        // confirm is the comment offer.
        okOnLatestDialog();
        EvaluateActivity evaluate = ChatSteps.next(chat);
        ((EditText) evaluate.findViewById(R.id.text_evaluate)).setText("很耐心");
        evaluate.findViewById(R.id.next).performClick();
        TestSupport.await(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit keeps the comment screen open so the patient can try again.
        assertFalse(evaluate.isFinishing());
        assertEquals(0, inquiry.evaluate);
    }
}

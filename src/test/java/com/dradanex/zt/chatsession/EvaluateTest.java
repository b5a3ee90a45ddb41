package com.dradanex.zt.chatsession;

import static org.junit.Assert.assertEquals;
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
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ChatRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class EvaluateTest {

    private static void okOnLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void patientRatesTheFinishedConsultationWithAComment() {
        Store.User doctor = ChatSteps.user("孙医生", 1, "{\"ext\":\"1\"}");
        Store.User patient = ChatSteps.user("小吴", 2, "{\"ext\":\"2\"}");
        ChatRoutes.Inquiry inquiry = TestSupport.server().group(ChatRoutes.class).inquire(doctor.id, patient.id);
        // The doctor's finish message, as the finish action sends it.
        AckQuesAttachment finish = new AckQuesAttachment();
        finish.setContent(inquiry.id);
        finish.setTextContent("已结束对小吴的咨询服务");
        finish.setEvaluateType(0);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        NimCloud.sendMessage(doctor.accid, MessageBuilder.createCustomMessage(patient.accid, SessionTypeEnum.P2P,
                "已结束对小吴的咨询服务", finish, config));

        MainActivity main = ChatSteps.start(patient);
        SessionHelper.startCurrentP2PSession(main, doctor.accid);
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity chat = ChatSteps.next(main);

        // 非常满意: the first time, the notice of its cost; then the offer to write a comment.
        ChatSteps.row(chat, "请对本次咨询服务进行评价").findViewById(R.id.nice).performClick();
        TestSupport.idle();
        okOnLatestDialog();
        okOnLatestDialog();
        EvaluateActivity evaluate = ChatSteps.next(chat);
        ((EditText) evaluate.findViewById(R.id.text_evaluate)).setText("很耐心");
        assertEquals("3/100", ((TextView) evaluate.findViewById(R.id.text_count)).getText().toString());
        evaluate.findViewById(R.id.next).performClick();
        TestSupport.await(evaluate::isFinishing);

        assertEquals(3, inquiry.evaluate);
        assertEquals("很耐心", inquiry.comment);
        assertEquals(50, Double.parseDouble(patient.get("points")), 0);
        assertEquals("1", doctor.get("good_evaluation_count"));
        assertEquals(View.VISIBLE, ChatSteps.row(chat, "请对本次咨询服务进行评价").findViewById(R.id.evaluated).getVisibility());
    }
}

/*
 * Follows the path from the me tab to the certificate screen for a doctor account. The server
 * record holds the doctor fields and the IM profile holds the name, and the test checks each
 * field's text on the certificate screen.
 */
package com.dradanex.zt;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;

import server.Store;

@RunWith(ZtTestRunner.class)
public class CertificateUserInfoTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDoctorSeesTheCertificateInfoFromTheMeTab() {
        Store.User user = TestSupport.newUser("王医生");
        // The fields set below are the ones checked on the certificate screen; education is
        // deliberately left unset.
        user.set("type", "1");
        user.set("job_title", "主任医师");
        user.set("department", "儿科");
        user.set("hospital", "第一医院");
        user.set("work_time", "周二全天");
        user.set("expertise", "小儿哮喘");
        user.set("description", "从医二十年");
        // The name is set before logIn and before MainActivity starts, so it is already present
        // when the me tab asks for it.
        NimCloud.updateUserInfo(user.accid, Collections.singletonMap(UserInfoFieldEnum.Name, "王医生"));
        TestSupport.logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        // The doctor row shows from the start: the profile's answer, and the IM profile that it
        // asks for, are what put the name where the certificate screen reads it.
        TestSupport.awaitNetwork();
        await(() -> main.findViewById(R.id.doctor_info).getVisibility() == View.VISIBLE);
        click(main, R.id.doctor_info);

        // The certificate activity is built from the intent that the main screen tried to start,
        // so it receives whatever extras the doctor row passed.
        CertificateUserInfoActivity certificate = Robolectric.buildActivity(CertificateUserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("王医生", text(certificate, R.id.user_name));
        // Job title and department carry a label prefix, while hospital, work time, expertise and
        // description show as stored.
        assertEquals("职称 - 主任医师", text(certificate, R.id.job_title));
        assertEquals("科室：儿科", text(certificate, R.id.department));
        // No education value was set, so its view is expected to be GONE.
        assertEquals(View.GONE, certificate.findViewById(R.id.education).getVisibility());
        assertEquals("第一医院", text(certificate, R.id.location));
        assertEquals("周二全天", text(certificate, R.id.time));
        assertEquals("小儿哮喘", text(certificate, R.id.skill));
        assertEquals("从医二十年", text(certificate, R.id.brief_des));
    }
}

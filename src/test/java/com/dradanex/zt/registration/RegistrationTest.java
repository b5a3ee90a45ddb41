/*
 * Walks a new doctor through registration from the login screen: the type screen, screen A with
 * the profile and a two-level department choice, and screen B with phone, verification code and
 * certificate picture, then checks the user the test server stored. Each screen is built by hand
 * from the intent the screen before it started, since Robolectric only records started activities
 * and does not launch them. fillIn and clickRow serve both tests; the second takes the server's
 * config down to check that screen A still lists six first-level departments without it.
 */
package com.dradanex.zt.registration;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.click;
import static com.dradanex.zt.TestSupport.idle;
import static com.dradanex.zt.TestSupport.server;
import static com.dradanex.zt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradanex.zt.Login.LoginActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.AccountRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class RegistrationTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the list's row at the position, once the list has laid it out. */
    private static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Rows exist only after the list lays them out, which can follow a load, so the wait keeps
        // getChildAt from returning null.
        await(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        // Lets the click's follow-up work run before the caller reads the next list.
        idle();
    }

    /** Fills screen A in: the name, the other texts, and the department at those rows. */
    private static void fillIn(Activity a, String name, int firstLevelRow, int secondLevelRow) {
        type(a, R.id.text_name, name);
        type(a, R.id.job_title, "主治医师");
        type(a, R.id.expertise, "骨折");
        type(a, R.id.text_hospital, "第一医院");
        type(a, R.id.text_work_time, "周一上午");
        type(a, R.id.text_education, "博士");
        // The chooser's first list decides what the second shows, so the two row clicks go in this
        // order before finish closes it with the choice.
        click(a, R.id.text_department);
        clickRow(a, R.id.department_first_level_rv, firstLevelRow);
        clickRow(a, R.id.department_second_level_rv, secondLevelRow);
        click(a, R.id.finish_department_btn);
    }

    @Test
    public void aDoctorRegistersWithTheProfileThePhoneAndTheCertificate() throws IOException {
        // Granted before, so the login screen asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://login"))).setup().get();
        click(login, R.id.register);
        // getNextStartedActivity also removes the intent, so each screen's next intent can be read
        // only once.
        RegistrationTypeActitivity typeScreen = Robolectric.buildActivity(RegistrationTypeActitivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        click(typeScreen, R.id.type_doctor_layout);
        // Choosing the doctor type must change the next button's label before the test goes on.
        assertEquals("我是医生，下一步", text(typeScreen, R.id.next_btn_label));
        click(typeScreen, R.id.next_btn);

        // A: the profile, the department from the choices of auth/config.
        RegistrationAActivity a = Robolectric.buildActivity(RegistrationAActivity.class,
                shadowOf(typeScreen).getNextStartedActivity()).setup().get();
        RecyclerView firstLevel = a.findViewById(R.id.department_first_level_rv);
        // A row count equal to the server's departments shows the server's list was used, not the
        // one the app has without it.
        await(() -> firstLevel.getAdapter().getItemCount() == server().store.departments.size());
        fillIn(a, "张医生", 1, 1);
        // Rows 1 and 1 give 骨科 with the server's data; the other test's rows 4 and 0 give 眼科 from
        // the list without the server.
        assertEquals("骨科", text(a, R.id.text_department));
        click(a, R.id.next);

        // B: the phone with its code, school, description and the certificate picture.
        RegistrationBActivity b = Robolectric.buildActivity(RegistrationBActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        String phone = "13900000803";
        type(b, R.id.phone_number, phone);
        click(b, R.id.getverifycode);
        // The code exists in the store only after the app asks the server for it, so the test
        // waits and then types what the server holds.
        await(() -> server().store.verifyCode(phone) != null);
        type(b, R.id.text_verifycode, server().store.verifyCode(phone));
        type(b, R.id.text_school, "医科大学");
        type(b, R.id.text_description, "从医十年");
        // Four characters typed: the counter shows typed length over 200.
        assertEquals("4/200", text(b, R.id.desc_count));

        // The picture screen never runs: the test answers the intent image_card started with a
        // result naming a 40×30 PNG it wrote itself.
        click(b, R.id.image_card);
        File card = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("file_path", card.getPath()));
        click(b, R.id.done);

        // peek leaves the intent in place for the get on the next line; the registration call
        // finishes later, hence the wait.
        await(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals("helfy://password?type=auth/register", shadowOf(b).getNextStartedActivity().getDataString());
        Store.User user = server().store.userByPhone(phone);
        // The doctor choice must be stored as type "1", the same value MeTabTest sets to make a
        // doctor.
        assertEquals("1", user.get("type"));
        assertEquals("张医生", user.get("nickname"));
        assertEquals("骨科", user.get("department"));
        assertEquals("医科大学", user.get("graduate_school"));
        // The certificate must have been uploaded to the test server, so its address starts with
        // the server's root.
        assertTrue(user.get("certificate_url").startsWith(server().root()));
    }

    @Test
    public void withoutTheServersConfigTheBundledDepartmentsAreListed() {
        AccountRoutes accounts = server().group(AccountRoutes.class);
        // Only the screen's start needs the config to fail: the flag is cleared once the six rows
        // are there, and the rest runs against a normal server.
        accounts.configDown = true;
        RegistrationAActivity a;
        try {
            a = Robolectric.buildActivity(RegistrationAActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://registrationa"))).setup().get();
            RecyclerView firstLevel = a.findViewById(R.id.department_first_level_rv);
            await(() -> firstLevel.getAdapter().getItemCount() == 6);
        } finally {
            accounts.configDown = false;
        }
        fillIn(a, "李医生", 4, 0);
        assertEquals("眼科", text(a, R.id.text_department));
        click(a, R.id.next);
        // Screen A must go on to screen B with the fallback department as well.
        assertEquals("helfy://registrationb", shadowOf(a).getNextStartedActivity().getDataString());
    }
}

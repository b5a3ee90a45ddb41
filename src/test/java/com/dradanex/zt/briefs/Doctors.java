/*
 * Shares setup steps among the brief and point tests. logIn creates a certified doctor on the
 * server, seeds one text note per title, logs in and waits until the doctor's profile is in
 * UserInfoInstance. fromMeTab and open then reach screens either through the main screen's me tab
 * or directly by a link. tap follows every click with a looper run, so the next tap is not
 * dropped.
 */
package com.dradanex.zt.briefs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BriefRoutes;
import server.Store;

/** Steps the brief and point tests share: a logged-in doctor, and screens opened by their links. */
public final class Doctors {
    /**
     * Only static helpers; no instances.
     */
    private Doctors() {
    }

    /**
     * The server's note route group, used to seed notes and read back what the app saved.
     */
    public static BriefRoutes briefs() {
        return TestSupport.server().group(BriefRoutes.class);
    }

    /**
     * A certified doctor with one text note per title, logged in, with the profile fetched into
     * UserInfoInstance as the me tab does before it offers the doctor's rows.
     */
    public static Store.User logIn(String... titles) {
        Store.User doctor = TestSupport.newUser("王医生");
        // Both flags are set on the server user before login, so the profile fetched below carries
        // them as strings.
        doctor.set("type", "1");
        doctor.set("is_auditd", "1");
        for (String title : titles) {
            // Each note gets one text cell whose text is the title followed by 的说明, which tests
            // compare against after editing.
            briefs().addNote(doctor, title, "{\"url\":\"\",\"cells\":[{\"type\":0,\"text\":\"" + title + "的说明\"}]}", 0);
        }
        TestSupport.logIn(doctor);
        // Fetches the logged-in user's profile by id, as the me tab does, and stores it in the
        // shared UserInfoInstance on success.
        RequestBuilder builder = new RequestBuilder(RuntimeEnvironment.getApplication());
        builder.url = "users/" + Preferences.getMyUserId();
        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int code, String message, UserInfoResult result) {
                UserInfoInstance.getInstance().setUserInfo(result);
            }

            @Override
            public void OnFailure(String message) {
            }
        });
        // Matching the id makes sure a profile left over from an earlier login is not taken for
        // this doctor.
        TestSupport.await(() -> UserInfoInstance.getInstance().getUserInfo() != null
                && UserInfoInstance.getInstance().getUserInfo().getUser_id() == doctor.id);
        return doctor;
    }

    /** The main screen's me tab, once it shows the doctor's profile; then its row is tapped. */
    public static <T extends Activity> T fromMeTab(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_me));
        // The doctor's rows only become visible once the profile has loaded.
        TestSupport.await(() -> main.findViewById(row).getVisibility() == View.VISIBLE);
        tap(main.findViewById(row));
        // follow builds and returns the activity the tapped row started.
        return TestSupport.follow(main);
    }

    /** The screen of a helfy:// link, as StartActivityUtil.openActivity starts it. */
    public static <T extends Activity> T open(Class<T> type, String link) {
        T activity = Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Runs the work posted during setup, such as first loads, before the test looks at the
        // screen.
        TestSupport.idle();
        return activity;
    }

    /**
     * A tap, then the main looper runs: ButterKnife's click listeners ignore every click until the
     * one before has let the looper run.
     */
    public static void tap(View view) {
        view.performClick();
        TestSupport.idle();
    }
}

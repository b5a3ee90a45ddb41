/*
 * Drives the baby information screens with Robolectric against the in-process test server's baby
 * routes, checking tab switching, editing, adding and deleting. Each test seeds a user and babies
 * on the server, then enters through the profile screen with openFromProfile. It drives views with
 * the TestSupport helpers, and with pick for wheel dialogs. Assertions read both the screen's
 * views and the Baby objects the server returns. A field set on a seeded Baby, such as gender, is
 * what the app then loads. The same object later carries the app's saves, so it can be checked
 * directly after a save.
 */
package com.dradanex.zt.baby;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.click;
import static com.dradanex.zt.TestSupport.idle;
import static com.dradanex.zt.TestSupport.server;
import static com.dradanex.zt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradanex.zt.ProfileActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.BabyRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class BabyInfoTest {

    /**
     * The server's baby route group; babiesOf on it is the server-side list the tests compare the
     * screen against.
     */
    private static BabyRoutes babies() {
        return server().group(BabyRoutes.class);
    }

    /**
     * Casts the view to TextView, so an id naming any other kind of view throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the profile screen as the me tab does, then its baby entry. */
    static Activity openFromProfile(Store.User user) {
        TestSupport.logIn(user);
        // Built from the profile link as a VIEW intent, so the activity receives the same data a
        // link would give it, and setup runs it through create, start and resume.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://profile"))).setup().get();
        // The profile screen loads babies on its own. Waiting until the shared BabyDataInstance
        // holds as many as the server has for this user means the baby entry below decides its
        // target from complete data.
        await(() -> BabyDataInstance.getInstance().getBabyInfo().size() == babies().babiesOf(user.id).size());
        click(profile, R.id.baby_manager);
        Intent next = shadowOf(profile).getNextStartedActivity();
        // The started intent's link decides which activity to build from it: babyinfo builds
        // BabyInfoActivity, and any other link is taken as the splash.
        Class<? extends Activity> screen = next.getDataString().equals("helfy://babyinfo")
                ? BabyInfoActivity.class : BabyInfoSplashActivity.class;
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Turns the wheels of the picker dialog that is showing to the values and submits. */
    static void pick(int... values) {
        // Only the most recently shown dialog is searched, so the picker must be the last dialog
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // The tree is flattened parent-first, and NumberPickers take values in that order.
        // pick(2019, 6, 1) gives 2019 to the first wheel met, 6 to the second and 1 to the third.
        // Extra values are ignored, and too few throw ArrayIndexOutOfBoundsException.
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        Button submit = null;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                ((NumberPicker) view).setValue(values[wheel++]);
            } else if (view instanceof Button && ((Button) view).getText().toString().equals("确定")) {
                submit = (Button) view;
            }
        }
        submit.performClick();
        // Lets the picker's result handling, posted to the main looper, run before the caller
        // asserts.
        idle();
    }

    /**
     * A pre-order walk that adds every view, groups included, and recurses into each child in
     * index order.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void switchBetweenBabiesAndEditOne() throws IOException {
        Store.User user = TestSupport.newUser("爸爸");
        babies().addBaby(user.id, "大宝");
        BabyRoutes.Baby second = babies().addBaby(user.id, "小宝");
        // Set on the server's object before the app loads it, so the second tab should show 男.
        second.gender = 1;
        BabyInfoActivity activity = (BabyInfoActivity) openFromProfile(user);
        TabLayout tabs = activity.findViewById(R.id.name_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("大宝", text(activity, R.id.nick));

        // Selecting a tab only queues its loading; idle runs it so the fields show that tab's
        // baby.
        tabs.getTabAt(1).select();
        idle();
        assertEquals("小宝", text(activity, R.id.nick));
        assertEquals("男", text(activity, R.id.gender));
        assertEquals("大宝", tabs.getTabAt(0).getText().toString());

        // Typing the nickname renames the selected tab at once, before any save.
        type(activity, R.id.nick, "二宝");
        assertEquals("二宝", tabs.getTabAt(1).getText().toString());
        click(activity, R.id.gender_container);
        // The gender wheel's value v is saved as v + 1: picking 1 here stores gender 2, and in the
        // last test picking 0 stores 1, which shows as 男.
        pick(1);
        click(activity, R.id.birthday_container);
        // The month wheel holds the month number itself: 6 shows as 06, not as July.
        pick(2019, 6, 1);
        assertEquals("2019-06-01", text(activity, R.id.birthday));
        type(activity, R.id.weight, "12.5");
        // Tapping the picture starts a picker activity. Its answer is played back below with
        // receiveResult and a file_path extra.
        click(activity, R.id.baby_pic);
        File picture = File.createTempFile("baby", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 20 by 20 PNG is written so the app has a decodable image file to upload.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("file_path", picture.getPath()));
        // The avatar upload is asynchronous. Saving before BabyDataInstance holds its URL would
        // send no avatar.
        await(() -> !BabyDataInstance.getInstance().avatar.isEmpty());

        click(activity, R.id.tool_bar_done);
        // The success toast is the point after which the server's object holds all the edits.
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("二宝", second.nickname);
        assertEquals(2, second.gender);
        assertEquals("2019-06-01", com.dradanex.zt.common.Utils.convertTimeStamp2Str(second.birthday));
        assertEquals("12.5", second.weight.toPlainString());
        // The saved avatar is an address on the test server, so the picture was uploaded there
        // rather than kept as a local path.
        assertTrue(second.avatar.startsWith(server().root()));
    }

    @Test
    public void addABabyThenDeleteTheBabies() {
        Store.User user = TestSupport.newUser("妈妈");
        babies().addBaby(user.id, "大宝");
        BabyInfoActivity activity = (BabyInfoActivity) openFromProfile(user);

        // The new tab starts with an empty nickname.
        click(activity, R.id.add_baby_tv);
        assertEquals("", text(activity, R.id.nick));
        // Saving without a name only shows a toast; the server still has one baby.
        click(activity, R.id.tool_bar_done);
        assertEquals("请输入宝宝名字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, babies().babiesOf(user.id).size());

        type(activity, R.id.nick, "二宝");
        click(activity, R.id.tool_bar_done);
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The added baby is appended after the existing one, at index 1.
        assertEquals("二宝", babies().babiesOf(user.id).get(1).nickname);

        click(activity, R.id.del_baby_tv);
        // Deleting the selected saved baby removes it on the server first; the tab count follows
        // asynchronously.
        await(() -> babies().babiesOf(user.id).size() == 1);
        TabLayout tabs = activity.findViewById(R.id.name_tab);
        await(() -> tabs.getTabCount() == 1);
        assertEquals("大宝", text(activity, R.id.nick));

        // The last one gone, the splash offers to add one.
        click(activity, R.id.del_baby_tv);
        // Deleting the only remaining baby finishes the screen, which then opens the splash by its
        // link.
        await(activity::isFinishing);
        assertTrue(babies().babiesOf(user.id).isEmpty());
        assertEquals("helfy://babyinfosplash", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void addABabyWhileEditingAnother() {
        Store.User user = TestSupport.newUser("奶奶");
        BabyRoutes.Baby first = babies().addBaby(user.id, "大宝");
        first.gender = 2;
        BabyInfoActivity activity = (BabyInfoActivity) openFromProfile(user);
        TabLayout tabs = activity.findViewById(R.id.name_tab);

        // Add, then back to the saved baby's tab: its save changes it and adds none.
        click(activity, R.id.add_baby_tv);
        // Going back to the saved baby's tab must make the next save an update of that baby, not
        // an add.
        tabs.getTabAt(0).select();
        idle();
        type(activity, R.id.nick, "大宝贝");
        click(activity, R.id.tool_bar_done);
        // Waiting for all network work lets the count of 1 below prove that no add request was
        // sent.
        TestSupport.awaitNetwork();
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, babies().babiesOf(user.id).size());
        assertEquals("大宝贝", first.nickname);
        // The gender is unchanged, so nothing from the unsaved new tab was written into the first
        // baby.
        assertEquals(2, first.gender);

        // The new tab again: the name typed there names it, not the tab left; deleting drops it.
        tabs.getTabAt(1).select();
        idle();
        type(activity, R.id.nick, "二宝");
        assertEquals("二宝", tabs.getTabAt(1).getText().toString());
        assertEquals("大宝贝", tabs.getTabAt(0).getText().toString());
        // Deleting an unsaved tab is local only: the tab count drops at once, with no wait on the
        // server.
        click(activity, R.id.del_baby_tv);
        assertEquals(1, tabs.getTabCount());
        assertEquals("大宝贝", text(activity, R.id.nick));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_baby_tv).getVisibility());

        // Added with a gender, the new baby shows it when its tab is chosen again.
        click(activity, R.id.add_baby_tv);
        type(activity, R.id.nick, "二宝");
        click(activity, R.id.gender_container);
        // Wheel value 0 is stored as gender 1, per the v + 1 mapping above.
        pick(0);
        click(activity, R.id.tool_bar_done);
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, babies().babiesOf(user.id).get(1).gender);
        // Leaving the tab and coming back reloads its fields, showing the gender kept for the new
        // baby after the add.
        tabs.getTabAt(0).select();
        idle();
        tabs.getTabAt(1).select();
        idle();
        assertEquals("二宝", text(activity, R.id.nick));
        assertEquals("男", text(activity, R.id.gender));
    }
}

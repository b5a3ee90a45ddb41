/*
 * Checks the responsible-users screen of a service account, a user with type 3. Only users whose
 * assistant_accid names the signed-in account are listed, and a keyword narrows the list. Results
 * load 20 to a page. The second test checks that a pause and resume leave just the first page,
 * rather than the second page appended again.
 */
package com.dradanex.zt.contact;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.awaitNetwork;
import static com.dradanex.zt.TestSupport.newUser;
import static com.dradanex.zt.contact.ContactSteps.controller;
import static com.dradanex.zt.contact.ContactSteps.known;
import static com.dradanex.zt.contact.ContactSteps.open;
import static com.dradanex.zt.contact.ContactSteps.pullUp;
import static com.dradanex.zt.contact.ContactSteps.signIn;
import static com.dradanex.zt.contact.ContactSteps.texts;
import static com.dradanex.zt.contact.ContactSteps.toBottom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.Store;

/**
 * 负责的用户 (helfy://responsible): the users a service account looks after, searched by keyword.
 */
@RunWith(ZtTestRunner.class)
public class ResponsibleUsersTest {

    @Test
    public void theServiceAccountSeesAndSearchesItsUsers() {
        Store.User service = known(newUser("客服小王"));
        // Type 3 marks this user as a service account for the screen.
        service.set("type", "3");
        for (String name : Arrays.asList("负责的甲", "负责的乙")) {
            known(newUser(name)).set("assistant_accid", service.accid);
        }
        // This user has no assistant_accid and must not be listed, so the count below is exactly
        // 2.
        known(newUser("别人的"));
        signIn(service);

        Activity activity = open("helfy://responsible");
        RecyclerView list = activity.findViewById(R.id.doctor_list);
        await(() -> texts(list).contains("负责的乙"));
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search)).setText("乙");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("负责的乙", texts(list).get(0));

        // Typed fast, each letter's search ends its own progress.
        EditText search = activity.findViewById(R.id.search);
        search.setText("负");
        search.setText("负责");
        search.setText("负责的");
        awaitNetwork();
        // getShownDialogs covers every dialog shown so far in the test, so the earlier searches'
        // progress dialogs are checked as well as the last one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // 负责的 matches both responsible users, so the count shows that the last keyword's answer is
        // the one displayed.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aSecondPageIsNotLoadedAgainOnReturn() {
        Store.User service = known(newUser("客服小李"));
        service.set("type", "3");
        for (int i = 0; i < 21; i++) {
            // The %02d format gives names from 小李的00 to 小李的20, 21 users in all, one more than a
            // page.
            known(newUser(String.format("小李的%02d", i))).set("assistant_accid", service.accid);
        }
        signIn(service);

        Activity activity = open("helfy://responsible");
        // The controller is kept in a local so the pause and resume below act on this screen.
        ActivityController<? extends Activity> screen = controller;
        RecyclerView list = activity.findViewById(R.id.doctor_list);
        await(() -> list.getAdapter().getItemCount() == 20);
        ScrollView scroll = activity.findViewById(R.id.scroll_user);
        // The list sits inside a ScrollView, which is scrolled to the bottom before the pull-up so
        // that the next page is requested.
        toBottom(scroll);
        pullUp(scroll);
        await(() -> list.getAdapter().getItemCount() == 21);

        screen.pause();
        screen.resume();
        awaitNetwork();
        // After resume, the list holds only the first page of 20, not the 21 it showed before.
        assertEquals(20, list.getAdapter().getItemCount());
    }
}

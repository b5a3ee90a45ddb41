/*
 * Checks that a doctor can pick one of their notes through the chat's 科普 action, and that only the
 * picked note is sent into the chat. The test logs in a doctor with two notes and opens a
 * one-to-one chat with a new patient. It follows the action to BriefListActivity, ticks the second
 * note and confirms. Then it resumes the chat and searches the message list for both titles with
 * find.
 */
package com.dradanex.zt.briefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.zt.BriefListActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.chatsession.SessionHelper;
import com.dradanex.zt.widget.ProfileLinearLayout;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Store;

@RunWith(ZtTestRunner.class)
public class BriefListTest {

    /** The view under root that shows exactly this text, or null. */
    private static TextView find(View root, String text) {
        // A pre-order search that returns the first TextView whose whole text equals the given
        // text.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickANoteInTheChatAndSendIt() {
        Doctors.logIn("感冒怎么办", "发烧怎么办");
        Store.User patient = TestSupport.newUser("小李");
        // A bare host activity, used only to start the chat and capture the intent it starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startP2PSession(home, patient.accid);
        TestSupport.idle();
        ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();

        // The chat's 科普 action opens the doctor's notes as a list to pick from.
        Doctors.tap(find(chat.get().findViewById(R.id.nim_message_actions), chat.get().getString(R.string.input_panel_science)));
        // The chat is paused while the list is on top and resumed afterwards, following the
        // lifecycle it has when another activity covers it.
        chat.pause();
        BriefListActivity list = TestSupport.follow(chat.get());
        ProfileLinearLayout notes = list.findViewById(R.id.container);
        TestSupport.await(() -> notes.getChildCount() == 2);
        // Rows follow the server's order, so row 1 is the second seeded note.
        assertEquals("发烧怎么办", ((TextView) notes.getChildAt(1).findViewById(R.id.first)).getText().toString());
        Doctors.tap(notes.getChildAt(1).findViewById(R.id.checkbox));
        Doctors.tap(list.findViewById(R.id.tool_bar_done));
        // Confirming finishes the list at once, with no wait.
        assertTrue(list.isFinishing());

        // Back in the chat, the picked note goes out as a brief message.
        chat.resume();
        // Lets the send, posted on resume, run and reach the message list.
        TestSupport.idle();
        assertTrue(find(chat.get().findViewById(R.id.nim_message_list), "发烧怎么办") != null);
        // The unpicked note must not appear in the message list.
        assertTrue(find(chat.get().findViewById(R.id.nim_message_list), "感冒怎么办") == null);
    }
}

/*
 * Covers the doctor's reply list from the me tab. A row opens the editor, and a new title is saved
 * to the server with the content left as it was. A long press opens a sheet that hides a note from
 * the main page or deletes it. Each step is checked both on the server's stored notes and on the
 * rows the screen reloads.
 */
package com.dradanex.zt.briefs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradanex.zt.AddBriefReplyActivity;
import com.dradanex.zt.BriefReplyActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.widget.ProfileLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.Store;

@RunWith(ZtTestRunner.class)
public class BriefReplyTest {

    /**
     * The title text shown in a reply list row.
     */
    static String title(View row) {
        return ((TextView) row.findViewById(R.id.first)).getText().toString();
    }

    @Test
    public void editHideAndDeleteNotes() {
        Store.User doctor = Doctors.logIn("感冒怎么办", "发烧怎么办");
        BriefReplyActivity reply = Doctors.fromMeTab(R.id.msg_profile);
        ProfileLinearLayout notes = reply.findViewById(R.id.item_container_new);
        TestSupport.await(() -> notes.getChildCount() == 2);
        // item_container holds the fixed auto-reply row; the doctor's notes are in
        // item_container_new, in the server's order.
        assertEquals("首次询问的自动回复", title(((ProfileLinearLayout) reply.findViewById(R.id.item_container)).getChildAt(0)));
        assertEquals("发烧怎么办", title(notes.getChildAt(1)));

        // Edit: the row opens the editor on the note; a new title is put to the server.
        Doctors.tap(notes.getChildAt(0));
        AddBriefReplyActivity editor = TestSupport.follow(reply);
        EditText title = editor.findViewById(R.id.brief_str);
        assertEquals("感冒怎么办", title.getText().toString());
        title.setText("感冒了怎么办");
        Doctors.tap(editor.findViewById(R.id.save_done));
        TestSupport.await(editor::isFinishing);
        assertEquals("感冒了怎么办", Doctors.briefs().notesOf(doctor).get(0).title);
        // Only the title changed: the content keeps the text Doctors.logIn seeded for the old
        // title.
        assertEquals("感冒怎么办的说明", JSON.parseObject(Doctors.briefs().notesOf(doctor).get(0).content)
                .getJSONArray("cells").getJSONObject(0).getString("text"));

        // Back on the list (onStart reloads it), the sheet hides the first note from the main page.
        reply = Doctors.open(BriefReplyActivity.class, "helfy://briefreply");
        ProfileLinearLayout reloaded = reply.findViewById(R.id.item_container_new);
        // The reload is asynchronous and old rows may show first, so both the count and the new
        // title are awaited.
        TestSupport.await(() -> reloaded.getChildCount() == 2 && title(reloaded.getChildAt(0)).equals("感冒了怎么办"));
        // A long press opens a sheet fragment, which is the screen's first fragment.
        reloaded.getChildAt(0).performLongClick();
        TestSupport.idle();
        TextView show = reply.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.item_show_in_main_page);
        // The note is not hidden yet (isHidden 0), so the sheet offers to hide it.
        assertEquals("在主页隐藏", show.getText().toString());
        Doctors.tap(show);
        // Hiding is checked on the server flag, which goes from 0 to 1.
        TestSupport.await(() -> Doctors.briefs().notesOf(doctor).get(0).isHidden == 1);

        // The sheet's delete removes the second note, and the list shows one.
        reloaded.getChildAt(1).performLongClick();
        TestSupport.idle();
        // The same sheet fragment, now opened for the second row, deletes that note.
        Doctors.tap(reply.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.item_delete));
        TestSupport.await(() -> reloaded.getChildCount() == 1);
        assertEquals(1, Doctors.briefs().notesOf(doctor).size());
        assertEquals("感冒了怎么办", title(reloaded.getChildAt(0)));
    }
}

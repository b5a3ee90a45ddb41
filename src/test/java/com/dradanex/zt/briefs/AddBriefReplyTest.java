/*
 * Exercises the doctor's note editor. The tests cover notes built from text and picture cells,
 * picture shrinking and upload, the first-consultation quick phrase, title validation, a refused
 * upload, deleting and clearing cells, and moving older phrase lists into notes. Tests log a
 * doctor in through Doctors, open screens by link, and tap through Doctors.tap. They play picker
 * answers back with receiveResult and a file_path extra. Checks read the server's stored notes,
 * whose content is JSON with a cells array of type, text and imageUrl objects, and the server's
 * file store and user fields. Server flags such as uploadRefused and refusedTitle are reset in
 * finally blocks so later tests see a normal server.
 */
package com.dradanex.zt.briefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradanex.zt.AddBriefReplyActivity;
import com.dradanex.zt.BriefReplyActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.model.Phrase;
import com.dradanex.zt.widget.ProfileLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import server.BriefRoutes;
import server.MeRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class AddBriefReplyTest {

    /** The brief reply screen's add button opens the editor for a new note. */
    private static AddBriefReplyActivity newNoteEditor() {
        // The reply list, opened by its link; its add button starts the editor for a new note.
        BriefReplyActivity reply = Doctors.open(BriefReplyActivity.class, "helfy://briefreply");
        Doctors.tap(reply.findViewById(R.id.add_brief));
        // follow builds the activity that the reply screen just started.
        return TestSupport.follow(reply);
    }

    /** Taps an entry of the add sheet (text or picture) that the editor's add button shows. */
    private static void addCell(AddBriefReplyActivity editor, int item) {
        // The add button shows a sheet fragment. It is found by the empty tag it is shown under,
        // and item picks its text or picture entry.
        Doctors.tap(editor.findViewById(R.id.add_brief));
        TestSupport.idle();
        Doctors.tap(editor.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(item));
        TestSupport.idle();
    }

    /** A one-pixel PNG as the picker hands it back: a file. */
    private static File picture() throws Exception {
        File picture = File.createTempFile("cough", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Flag 0 is Base64.DEFAULT; the decoded bytes are written to the file unchanged.
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        }
        return picture;
    }

    /** The text field of the editor's cell at that place in the list. */
    private static EditText paragraph(RecyclerView cells, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // cells currently on screen can be reached.
        return cells.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.brief_text);
    }

    /** Taps a cell's button that asks first (clear, delete), then the question's OK. */
    private static void tapAndConfirm(View button) {
        Doctors.tap(button);
        // Confirms with the latest alert dialog's positive button; idle lets the list apply the
        // change before the caller checks it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void addNoteWithTextAndPicture() throws Exception {
        Store.User doctor = Doctors.logIn();
        AddBriefReplyActivity editor = newNoteEditor();
        ((EditText) editor.findViewById(R.id.brief_str)).setText("咳嗽怎么办");

        addCell(editor, R.id.item_text);
        RecyclerView cells = editor.findViewById(R.id.doctor_brief_list);
        // getChildAt counts attached child views, not adapter positions; here the only cell is
        // child 0.
        EditText text = cells.getChildAt(0).findViewById(R.id.brief_text);
        text.requestFocus();
        text.setText("多喝温水，注意休息");

        // The picture comes back from the picker as a file, and is uploaded before it shows.
        addCell(editor, R.id.item_image);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", picture().getPath()));
        // A second cell appears only after the upload answers, so this wait covers both the upload
        // and the list update.
        TestSupport.await(() -> cells.getAdapter().getItemCount() == 2);

        Doctors.tap(editor.findViewById(R.id.save_done));
        TestSupport.await(editor::isFinishing);
        BriefRoutes.Note note = Doctors.briefs().notesOf(doctor).get(0);
        assertEquals("咳嗽怎么办", note.title);
        assertEquals(0, note.isHidden);
        JSONArray saved = JSON.parseObject(note.content).getJSONArray("cells");
        assertEquals("多喝温水，注意休息", saved.getJSONObject(0).getString("text"));
        // Cell 0 is the text cell; cell 1 has type 1 and an http image URL, meaning the picture
        // was stored as an uploaded address.
        assertEquals(1, saved.getJSONObject(1).getIntValue("type"));
        assertTrue(saved.getJSONObject(1).getString("imageUrl").startsWith("http://"));

        // A fresh reply screen loads notes from the server, so the new note's row proves the save
        // reached it.
        BriefReplyActivity reply = Doctors.open(BriefReplyActivity.class, "helfy://briefreply");
        ProfileLinearLayout notes = reply.findViewById(R.id.item_container_new);
        TestSupport.await(() -> notes.getChildCount() == 1);
        assertEquals("咳嗽怎么办", ((TextView) notes.getChildAt(0).findViewById(R.id.first)).getText().toString());
    }

    @Test
    public void largePicturesAreShrunkBesideThemselvesOrSentAsTheyAre() throws Exception {
        Store.User doctor = Doctors.logIn();
        AddBriefReplyActivity editor = newNoteEditor();
        ((EditText) editor.findViewById(R.id.brief_str)).setText("皮疹");
        RecyclerView cells = editor.findViewById(R.id.doctor_brief_list);
        // A dedicated folder, so the shrunk copy can be counted by name next to the photo.
        File folder = Files.createTempDirectory("camera").toFile();

        // A photo of over 400 KB: its smaller copy is written into the photo's own folder.
        addCell(editor, R.id.item_image);
        File photo = new File(folder, "rash.png");
        // 600 by 600 random colours compress poorly, so the PNG exceeds the 400 KB checked below.
        // Random is seeded with 1, so the file is the same on every run.
        int[] colors = new int[600 * 600];
        Random random = new Random(1);
        for (int i = 0; i < colors.length; i++) {
            // 0xff000000 makes each pixel fully opaque; nextInt(0x1000000) supplies the 24 colour
            // bits.
            colors[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(colors, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(photo.length() > 400 * 1024);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("file_path", photo.getPath()));
        // The _tmp.jpg copy already exists when receiveResult returns, so it is written
        // synchronously, before the upload and before the cell appears.
        assertEquals(1, folder.list((dir, name) -> name.endsWith("_tmp.jpg")).length);
        TestSupport.await(() -> cells.getAdapter().getItemCount() == 1);

        // A picture of over 400 KB that the device cannot decode is uploaded as it is.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        addCell(editor, R.id.item_image);
        File unreadable = new File(folder, "scan.jpg");
        // 500 KB is above the 400 KB size, so the shrinking path is tried and must fall back to
        // sending the file.
        byte[] bytes = new byte[500 * 1024];
        random.nextBytes(bytes);
        Files.write(unreadable.toPath(), bytes);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("file_path", unreadable.getPath()));
        TestSupport.await(() -> cells.getAdapter().getItemCount() == 2);

        Doctors.tap(editor.findViewById(R.id.save_done));
        TestSupport.await(editor::isFinishing);
        JSONArray saved = JSON.parseObject(Doctors.briefs().notesOf(doctor).get(0).content).getJSONArray("cells");
        String url = saved.getJSONObject(1).getString("imageUrl");
        // Dropping the server root from the URL gives the stored file's key. Its data equal the
        // random bytes, so the file was uploaded unchanged.
        assertArrayEquals(bytes, TestSupport.server().group(MeRoutes.class)
                .file(url.substring(TestSupport.server().root().length())).data);
    }

    @Test
    public void quickPhraseForTheFirstConsultation() {
        Store.User doctor = Doctors.logIn();
        BriefReplyActivity reply = Doctors.open(BriefReplyActivity.class, "helfy://briefreply");
        // The first row of item_container is the first-consultation auto reply, which opens the
        // editor in phrase mode.
        Doctors.tap(((ProfileLinearLayout) reply.findViewById(R.id.item_container)).getChildAt(0));
        AddBriefReplyActivity editor = TestSupport.follow(reply);
        assertEquals("首次询问的自动回复", ((TextView) editor.findViewById(R.id.first)).getText().toString());
        TextView phrase = editor.findViewById(R.id.text_autoreply);
        // The phrase text cannot be edited until the switch below turns the phrase on.
        assertFalse(phrase.isEnabled());

        ((Switch) editor.findViewById(R.id.first_time_switch)).setChecked(true);
        phrase.setText("您好，我正在出诊，稍后回复您");
        Doctors.tap(editor.findViewById(R.id.save_done));
        TestSupport.await(editor::isFinishing);
        // Saving writes the phrase as a JSON string into the user's phrase field, with a first and
        // a busy entry that each carry their own enable flag.
        JSONObject saved = JSON.parseObject(doctor.get("phrase"));
        assertEquals("您好，我正在出诊，稍后回复您", saved.getJSONObject("first").getString("content"));
        assertTrue(saved.getJSONObject("first").getBoolean("enable"));
        assertFalse(saved.getJSONObject("busy").getBoolean("enable"));
    }

    @Test
    public void aNoteWithoutTitleIsNotSaved() {
        Store.User doctor = Doctors.logIn();
        AddBriefReplyActivity editor = newNoteEditor();
        // A text cell but no title: saving must stop at validation.
        addCell(editor, R.id.item_text);
        Doctors.tap(editor.findViewById(R.id.save_done));
        // idle rather than await: the refusal is shown without any network round trip.
        TestSupport.idle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, Doctors.briefs().notesOf(doctor).size());
    }

    @Test
    public void aPictureTheServerRefusesLeavesTheEditorUsable() throws Exception {
        Doctors.logIn();
        AddBriefReplyActivity editor = newNoteEditor();
        MeRoutes me = TestSupport.server().group(MeRoutes.class);
        // While set, the server refuses every upload. It is cleared in finally so a failed
        // assertion cannot leak it into other tests.
        me.uploadRefused = true;
        try {
            addCell(editor, R.id.item_image);
            Intent pick = shadowOf(editor).getNextStartedActivity();
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", picture().getPath()));
            // The upload's spinner (not cancellable) goes once the answer is in.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The spinner is dismissed once the refusal comes back.
            TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            me.uploadRefused = false;
        }
        // No picture cell came.
        assertEquals(0, ((RecyclerView) editor.findViewById(R.id.doctor_brief_list)).getAdapter().getItemCount());
    }

    @Test
    public void deleteOneParagraphAndClearAnother() {
        Store.User doctor = Doctors.logIn();
        // Seeds a note with three text cells so deletion and clearing can be checked against their
        // neighbours.
        Doctors.briefs().addNote(doctor, "发烧怎么办", "{\"url\":\"\",\"cells\":[{\"type\":0,\"text\":\"量体温\"},"
                + "{\"type\":0,\"text\":\"多喝水\"},{\"type\":0,\"text\":\"看医生\"}]}", 0);
        BriefReplyActivity reply = Doctors.open(BriefReplyActivity.class, "helfy://briefreply");
        ProfileLinearLayout notes = reply.findViewById(R.id.item_container_new);
        TestSupport.await(() -> notes.getChildCount() == 1);
        Doctors.tap(notes.getChildAt(0));
        AddBriefReplyActivity editor = TestSupport.follow(reply);
        RecyclerView cells = editor.findViewById(R.id.doctor_brief_list);
        assertEquals(3, cells.getAdapter().getItemCount());

        // While the second paragraph is being typed in, the first is deleted: the list moves up.
        paragraph(cells, 1).requestFocus();
        paragraph(cells, 1).setText("多喝温水");
        tapAndConfirm(cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_text));
        assertEquals(2, cells.getAdapter().getItemCount());
        assertEquals("多喝温水", paragraph(cells, 0).getText().toString());
        assertEquals("看医生", paragraph(cells, 1).getText().toString());

        // The last paragraph is cleared without ever being typed in.
        tapAndConfirm(cells.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clear));
        assertEquals("", paragraph(cells, 1).getText().toString());

        Doctors.tap(editor.findViewById(R.id.save_done));
        TestSupport.await(editor::isFinishing);
        JSONArray saved = JSON.parseObject(Doctors.briefs().notesOf(doctor).get(0).content).getJSONArray("cells");
        // The cleared cell is not saved: two cells were on screen, but only one was stored, so
        // empty text cells are dropped on save.
        assertEquals(1, saved.size());
        assertEquals("多喝温水", saved.getJSONObject(0).getString("text"));
    }

    @Test
    public void phrasesThatFailToMoveIntoNotesStay() {
        Store.User doctor = Doctors.logIn();
        // The profile's older form of quick phrases: a list of items, which the app moves into notes.
        JSONObject model = new JSONObject();
        // The older form: a phrases array of JSON strings, each with content and url.
        model.put("phrases", Arrays.asList("{\"content\":\"多喝水\",\"url\":\"\"}",
                "{\"content\":\"早睡\",\"url\":\"\"}"));
        String phrase = model.toJSONString();
        doctor.set("phrase", phrase);
        // The same string goes to the server's user and to the local UserInfoInstance, so both
        // hold the older form before the move starts.
        UserInfoInstance.getInstance().getUserInfo().setPhrase(phrase);
        BriefRoutes briefs = Doctors.briefs();
        // The server refuses a note with this title, so exactly one of the two moves fails.
        briefs.refusedTitle = "早睡";
        try {
            new Phrase().updatePhrase();
            // Waits until one note exists and the list has shrunk, then drains the rest of the
            // network work so no request is still open when the flag is cleared.
            TestSupport.await(() -> briefs.notesOf(doctor).size() == 1
                    && JSON.parseObject(doctor.get("phrase")).getJSONArray("phrases").size() < 2);
            TestSupport.awaitNetwork();
        } finally {
            briefs.refusedTitle = null;
        }
        assertEquals("多喝水", briefs.notesOf(doctor).get(0).title);
        JSONArray left = JSON.parseObject(doctor.get("phrase")).getJSONArray("phrases");
        assertEquals(1, left.size());
        // The phrase whose move failed is kept in the list, unchanged.
        assertEquals("早睡", JSON.parseObject(left.getString(0)).getString("content"));
    }
}

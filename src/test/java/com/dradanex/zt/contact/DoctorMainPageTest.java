/*
 * Drives the doctor's home page against the in-test server. Doctors, notes and evaluations are set
 * up through the same HTTP routes the app calls (call), and then the page is opened by its deep
 * link. Its RecyclerView is read back as row texts. The first test walks through the notes, a note
 * page, the evaluations tab, the comment adapter's rebinding, and a like that is toggled on and
 * off. The second test fills more evaluations than one page holds and checks that a pull-up
 * fetches the rest. Both tests re-read the same RecyclerView after the tab click, because the
 * notes and the evaluations appear in that one list.
 */
package com.dradanex.zt.contact;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.newUser;
import static com.dradanex.zt.TestSupport.server;
import static com.dradanex.zt.contact.ContactSteps.call;
import static com.dradanex.zt.contact.ContactSteps.doctor;
import static com.dradanex.zt.contact.ContactSteps.known;
import static com.dradanex.zt.contact.ContactSteps.next;
import static com.dradanex.zt.contact.ContactSteps.open;
import static com.dradanex.zt.contact.ContactSteps.pullUp;
import static com.dradanex.zt.contact.ContactSteps.row;
import static com.dradanex.zt.contact.ContactSteps.signIn;
import static com.dradanex.zt.contact.ContactSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.adapters.CommentsAdapter;
import com.dradanex.zt.model.CommentResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ContactRoutes;
import server.Store;

/**
 * 医生主页 (helfy://doctormain): the doctor's notes and their pages (helfy://note), the users'
 * evaluations page by page, and their likes.
 */
@RunWith(ZtTestRunner.class)
public class DoctorMainPageTest {

    /** A consultation the doctor ends with a new patient, who evaluates it. */
    private static void evaluated(Store.User doctor, int evaluate, String comment) {
        // Each call makes a fresh patient, so every evaluation comes from a different user. The
        // inquiry is opened as the doctor, with the patient's id in the path and the doctor's own
        // id in the body.
        Store.User patient = newUser("病人");
        String answer = call("POST", "v1/inquiry/" + patient.id, doctor, "{\"user_id\":\"" + doctor.id + "\"}");
        // The inquiry id is taken from the raw JSON answer with a regex. The assertTrue fails
        // early if there is no numeric inquiry_id; otherwise group(1) would throw
        // IllegalStateException.
        Matcher id = Pattern.compile("\"inquiry_id\":(\\d+)").matcher(answer);
        assertTrue(id.find());
        // The evaluation is sent as the patient, with inquiry_id and evaluate as JSON strings. In
        // the first test, evaluate 2 is the value that the list later shows as 满意.
        call("PUT", "v1/inquiry/evaluate", patient,
                "{\"inquiry_id\":\"" + id.group(1) + "\",\"evaluate\":\"" + evaluate + "\",\"comment\":\"" + comment + "\"}");
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void theDoctorsNotesAndEvaluationsAreShownAndLiked() {
        Store.User doctor = doctor("周医生", "上海瑞金医院", "消化内科");
        // Two notes are posted: one public (is_hidden 0) and one hidden (is_hidden 1). The
        // exact-list assertion below expects only the public title, so the hidden draft must not
        // be listed.
        call("POST", "v1/doctors/note", doctor,
                "{\"title\":\"胃痛\",\"is_hidden\":\"0\",\"content\":{\"cells\":[{\"type\":0,\"text\":\"按时吃饭\"}]}}");
        call("POST", "v1/doctors/note", doctor,
                "{\"title\":\"不公开的\",\"is_hidden\":\"1\",\"content\":{\"cells\":[{\"type\":0,\"text\":\"草稿\"}]}}");
        evaluated(doctor, 2, "耐心细致");
        // The viewer is a separate signed-in user, not the doctor, so the like below is recorded
        // against me.id.
        Store.User me = signIn(known(newUser("看主页的")));

        Activity activity = open("helfy://doctormain?account=" + doctor.id);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("胃痛"));
        // This is an exact comparison, so no row text other than the public note's title may
        // appear.
        assertEquals(Arrays.asList("胃痛"), texts(list));
        assertEquals("周医生的主页", ((TextView) activity.findViewById(R.id.text_doctor_name)).getText().toString());
        // The tab label counts the single evaluation made above.
        assertEquals("用户评价(1)", ((TextView) activity.findViewById(R.id.text_comments)).getText().toString());

        row(list, "胃痛").performClick();
        Activity note = next(activity);
        assertEquals("胃痛", ((TextView) note.findViewById(R.id.title)).getText().toString());
        // A type 0 note cell is rendered with six leading spaces, so the expected text includes
        // them.
        assertTrue(texts(note.findViewById(R.id.notes)).contains("      按时吃饭"));

        activity.findViewById(R.id.text_comments).performClick();
        await(() -> texts(list).contains("耐心细致"));
        assertTrue(texts(list).contains("评价结果：满意"));
        // A row that showed a rated comment shows no rating for one without.
        CommentsAdapter comments = new CommentsAdapter(null);
        comments.setData(Arrays.asList(new Gson().fromJson("{\"id\":1,\"evaluate\":2,\"comment\":\"好\"}", CommentResult.class),
                new Gson().fromJson("{\"id\":2,\"evaluate\":0,\"comment\":\"还没评\"}", CommentResult.class)));
        // The raw Adapter type lets createViewHolder and bindViewHolder take the holder without
        // matching CommentsAdapter's generic holder type, hence the suppressed warnings.
        RecyclerView.Adapter adapter = comments;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // Rebinding the same holder is what exercises reuse: a fresh holder for the second comment
        // would show an empty rating anyway.
        adapter.bindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.evaluate)).getText().toString());
        // While unliked, the like control's row shows 点赞. After the click, that label becomes the
        // count, 1, which the await looks for.
        row(list, "点赞").findViewById(R.id.like_layout).performClick();
        await(() -> texts(list).contains("1"));
        ContactRoutes contacts = server().group(ContactRoutes.class);
        // Each value in the server's likes map is a collection of user ids. After liking, exactly
        // one of them must hold the viewer.
        assertEquals(1, contacts.likes.values().stream().filter(s -> s.contains(me.id)).count());

        // Clicking the row now labelled 1 takes the like back. The label returns to 点赞, and no
        // collection holds the viewer any more.
        row(list, "1").findViewById(R.id.like_layout).performClick();
        await(() -> texts(list).contains("点赞"));
        assertEquals(0, contacts.likes.values().stream().filter(s -> s.contains(me.id)).count());
    }

    @Test
    public void evaluationsLoadTheNextPageOnPullUp() {
        Store.User doctor = doctor("吴医生", "北京协和医院", "骨科");
        // Twenty-one evaluations is one more than the 20 the first page is expected to hold, so
        // exactly one arrives with the second page.
        for (int i = 0; i < 21; i++) {
            evaluated(doctor, 1, "评价" + i);
        }
        signIn(known(newUser("翻评价的")));

        Activity activity = open("helfy://doctormain?account=" + doctor.id);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The test waits for the label to count all 21 before switching tabs, so the tab is opened
        // only once the header data has arrived.
        await(() -> "用户评价(21)".equals(((TextView) activity.findViewById(R.id.text_comments)).getText().toString()));
        activity.findViewById(R.id.text_comments).performClick();
        await(() -> list.getAdapter().getItemCount() == 20);
        // 评价20 is the newest evaluation, so the first page is newest first. The oldest, 评价0, comes
        // only with the next page.
        assertTrue(texts(list).contains("评价20"));

        // The list is scrolled to the last loaded row before pulling up, as a user at the bottom
        // of the list would be.
        list.scrollToPosition(19);
        pullUp(activity.findViewById(R.id.refreshLayout));
        await(() -> list.getAdapter().getItemCount() == 21);
        assertTrue(texts(list).contains("评价0"));
    }
}

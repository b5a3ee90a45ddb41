/*
 * Tests favouriting chat messages and the favourites screen: the doctor's text and audio messages
 * are put into the IM double, and the patient favourites both from the chat through the long-press
 * dialog. The me tab's favourites list is then checked, one item is played and another is deleted.
 * ShadowMediaPlayer is told about the temporary audio file so a player can prepare it. Every
 * player created is collected so the newest one can be checked.
 */
package com.dradanex.zt.chatsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradanex.zt.FavouriteActivity;
import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.ChatRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class FavouriteTest {

    private static void favourite(View row) {
        // Long-pressing the message content opens the item dialog, whose favourite entry is
        // clicked by its text; the await lasts until the success toast shows.
        row.findViewById(R.id.nim_message_item_content).performLongClick();
        TestSupport.idle();
        ChatSteps.dialogItem("收藏");
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritedMessagesAreListedPlayedAndDeleted() throws IOException {
        Store.User doctor = ChatSteps.user("钱医生", 1, "{\"ext\":\"1\"}");
        Store.User patient = ChatSteps.user("小郑", 2, "{\"ext\":\"2\"}");
        File sound = File.createTempFile("voice", ".aac");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            // 2048 zero bytes, so the listed size reads as 2 kb (2048 / 1024).
            out.write(new byte[2048]);
        }
        // Registers a 3000 ms duration with no preparation delay for the file's path; without it
        // the shadow player has no media info for that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Keeps every MediaPlayer created so the newest one can be checked after the tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        NimCloud.sendMessage(doctor.accid, MessageBuilder.createTextMessage(patient.accid, SessionTypeEnum.P2P, "多喝温水"));
        NimCloud.sendMessage(doctor.accid, MessageBuilder.createAudioMessage(patient.accid, SessionTypeEnum.P2P, sound, 3000));

        MainActivity main = ChatSteps.start(patient);
        SessionHelper.startCurrentP2PSession(main, doctor.accid);
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity chat = ChatSteps.next(main);
        // Rows follow the send order: the text first, then the audio.
        List<View> rows = ChatSteps.rows((RecyclerView) chat.findViewById(R.id.nim_message_list));
        favourite(rows.get(0));
        favourite(rows.get(1));

        // The me tab's 我的收藏.
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.favourite).performClick();
        FavouriteActivity favourites = ChatSteps.next(main);
        RecyclerView list = favourites.findViewById(R.id.fav_list);
        // The adapter fills asynchronously, so the wait lasts until both favourites are in.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        List<View> items = ChatSteps.rows(list);
        // The newer favourite, the audio, is listed first, and the text second.
        String audio = ChatSteps.texts(items.get(0));
        assertTrue(audio, audio.contains("文件大小2kb") && audio.contains("钱医生"));
        assertTrue(ChatSteps.texts(items.get(1)), ChatSteps.texts(items.get(1)).startsWith("多喝温水|钱医生"));

        items.get(0).performClick();
        // Tapping the audio item must start the newest player.
        assertTrue(players.get(players.size() - 1).isPlaying());

        items.get(1).performLongClick();
        TestSupport.idle();
        ChatSteps.dialogItem("删除");
        TestSupport.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the text favourite leaves one item in the list and one server record for the
        // patient.
        assertEquals(1, list.getAdapter().getItemCount());
        List<ChatRoutes.Favorite> left = new ArrayList<>();
        for (ChatRoutes.Favorite favorite : TestSupport.server().group(ChatRoutes.class).favorites) {
            if (favorite.userId == patient.id) {
                left.add(favorite);
            }
        }
        assertEquals(1, left.size());
        // The remaining record is the audio one, and its stored content carries the "type":2
        // field.
        assertTrue(left.get(0).content, left.get(0).content.contains("\"type\":2"));
    }
}

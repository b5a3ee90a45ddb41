/*
 * Covers the article media screens: the picture viewer opened from a feed row, the video player,
 * and the video fragment's lifecycle across recreation and view rebuilds. picture writes real
 * files to the cache directory as media. ShadowMediaPlayer is told, per data source, either that
 * the media lasts 3000 ms or that it throws, so the player meets a known duration or a known
 * failure. networkReceivers and videoFragments count NetworkChangReceivers and
 * ArticleVideoFragments, letting the tests check that recreation neither adds a fragment nor
 * leaves a receiver behind.
 */
package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.broadcast.NetworkChangReceiver;
import com.dradanex.zt.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.ArticleRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class ArticleMediaTest {

    /** A picture file of the given size, as the camera or the album leaves one. */
    static String picture(String name, int width, int height) throws IOException {
        // Written under the given name, so reusing a name overwrites the file; the path serves as
        // the local address for pictures, covers and even a video.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The blank ARGB bitmap only gives the file its width and height; PNG ignores the
            // quality argument.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void picturesOpenInTheViewerAndSave() throws IOException {
        Store.User author = TestSupport.newUser("摄影师");
        ArticleTests.publish(author, "content", "两张图",
                "pic_urls", picture("a.png", 80, 60) + "," + picture("b.png", 60, 80));
        TestSupport.logIn(TestSupport.newUser("读者"));
        MainActivity main = ArticleTests.openMain();
        RecyclerView feed = main.findViewById(R.id.list);

        row(feed, 0).findViewById(R.id.img2).performClick();
        ArticleImagesActivity images = ArticleTests.next(main, ArticleImagesActivity.class);
        ViewPager pager = images.findViewById(R.id.images_vp);
        LinearLayout points = images.findViewById(R.id.images_point_layout);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, points.getChildCount());
        // The second point carries the selected drawable, matching the pager's current item 1.
        assertEquals(R.drawable.article_image_point_selected, shadowOf(((ImageView) points.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // Pages are tagged with their index, so tag 1 finds the second picture's page.
        ImageView shown = pager.findViewWithTag(1).findViewById(R.id.imageView);
        TestSupport.await(() -> shown.getDrawable() != null);

        images.findViewById(R.id.save_btn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlays() throws IOException {
        // Any file serves as the video, because ShadowMediaPlayer answers by data source, not by
        // content; addMediaInfo gives this source 3000 ms.
        String video = picture("v.mp4", 1, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Store.User author = TestSupport.newUser("导演");
        ArticleTests.publish(author, "video_url", video, "video_cover_url", picture("c.png", 64, 48),
                "cover_width", "64", "cover_height", "48", "video_duration", "3", "video_size", "2048");
        TestSupport.logIn(TestSupport.newUser("观众"));
        MainActivity main = ArticleTests.openMain();
        RecyclerView feed = main.findViewById(R.id.list);
        assertEquals("00:03", text(feed, 0, R.id.media_label));

        row(feed, 0).findViewById(R.id.one_media_layout).performClick();
        ArticleVideoActivity player = ArticleTests.next(main, ArticleVideoActivity.class);
        ArticleVideoFragment fragment = player.articleVideoFragment;
        assertEquals(View.VISIBLE, fragment.centerPlayBtn.getVisibility());

        fragment.centerPlayBtn.performClick();
        // After play starts, the duration comes from the player's 3000 ms and shows again as
        // 00:03; the seek bar's maximum is that duration in milliseconds.
        TestSupport.await(() -> "00:03".equals(fragment.durationView.getText().toString()));
        assertTrue(fragment.playBtn.isSelected());
        assertEquals(3000, fragment.seekBar.getMax());
        fragment.playBtn.performClick();
        // A second tap on playBtn pauses playback, so the button is no longer selected.
        assertTrue(!fragment.playBtn.isSelected());
    }

    /** The network receivers registered now (the video fragment registers one per view). */
    private static long networkReceivers() {
        // Only NetworkChangReceiver instances registered for CONNECTIVITY_ACTION are counted, so
        // receivers of other kinds do not affect the totals.
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).stream()
                .filter(receiver -> receiver instanceof NetworkChangReceiver).count();
    }

    private static int videoFragments(FragmentActivity activity) {
        int fragments = 0;
        for (Fragment each : activity.getSupportFragmentManager().getFragments()) {
            fragments += each instanceof ArticleVideoFragment ? 1 : 0;
        }
        return fragments;
    }

    @Test
    public void videoScreenKeepsOneFragmentAndOneReceiver() throws IOException {
        String video = picture("v2.mp4", 1, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Article article = new Article();
        article.setVideo_url(video);
        article.setVideo_cover_url(picture("c2.png", 64, 48));
        // Receivers left from earlier tests may remain, so the test checks differences from this
        // base count.
        long before = networkReceivers();
        ActivityController<ArticleVideoActivity> controller = Robolectric.buildActivity(ArticleVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleVideoActivity.class).putExtra("article", article)).setup();
        assertEquals(before + 1, networkReceivers());

        // Recreated, as on a rotation: one fragment, given the video, and one receiver.
        controller.recreate();
        TestSupport.idle();
        ArticleVideoActivity player = controller.get();
        assertEquals(1, videoFragments(player));
        assertEquals(View.VISIBLE, player.articleVideoFragment.centerPlayBtn.getVisibility());
        assertEquals(before + 1, networkReceivers());

        // The fragment's view made again: still one receiver, and none once the screen is gone.
        player.getSupportFragmentManager().beginTransaction().detach(player.articleVideoFragment).commitNow();
        player.getSupportFragmentManager().beginTransaction().attach(player.articleVideoFragment).commitNow();
        assertEquals(before + 1, networkReceivers());
        controller.pause().stop().destroy();
        // Destroying the activity unregisters the last receiver, so the count returns to the base.
        assertEquals(before, networkReceivers());
    }

    @Test
    public void videoDetailWithoutCoverSizeAndAnUnreadableVideo() throws IOException {
        // The file is never written; addException makes ShadowMediaPlayer throw for this source.
        String video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("no such file"));
        Store.User author = TestSupport.newUser("导演");
        ArticleRoutes.Article article = ArticleTests.publish(author, "video_url", video,
                "video_cover_url", picture("c3.png", 64, 48), "video_duration", "3");
        TestSupport.logIn(TestSupport.newUser("观众"));
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                        .putExtra("article_id", article.id)).setup();
        // The fragment is added only after the article loads from the server, so the wait covers
        // both the field and its view.
        TestSupport.await(() -> controller.get().articleVideoFragment != null
                && controller.get().articleVideoFragment.getView() != null);

        // Recreated, as on a rotation: the page shows one player again.
        controller.recreate();
        ArticleDetailActivity detail = controller.get();
        TestSupport.await(() -> detail.articleVideoFragment != null && detail.articleVideoFragment.getView() != null);
        assertEquals(1, videoFragments(detail));
        ArticleVideoFragment fragment = detail.articleVideoFragment;

        // The player cannot take the video: the spinner goes and a second tap tries again.
        fragment.centerPlayBtn.performClick();
        TestSupport.idle();
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        fragment.playBtn.performClick();
        TestSupport.idle();
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
    }
}

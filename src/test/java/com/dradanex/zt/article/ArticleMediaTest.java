package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.Store;

@RunWith(ZtTestRunner.class)
public class ArticleMediaTest {

    /** A picture file of the given size, as the camera or the album leaves one. */
    static String picture(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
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
        assertEquals(R.drawable.article_image_point_selected, shadowOf(((ImageView) points.getChildAt(1)).getDrawable()).getCreatedFromResId());
        ImageView shown = pager.findViewWithTag(1).findViewById(R.id.imageView);
        TestSupport.await(() -> shown.getDrawable() != null);

        images.findViewById(R.id.save_btn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlays() throws IOException {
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
        TestSupport.await(() -> "00:03".equals(fragment.durationView.getText().toString()));
        assertTrue(fragment.playBtn.isSelected());
        assertEquals(3000, fragment.seekBar.getMax());
        fragment.playBtn.performClick();
        assertTrue(!fragment.playBtn.isSelected());
    }
}

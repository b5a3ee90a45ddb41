/*
 * Drives publishing from the main screen's 发布 menu through PublishArticleActivity and checks what
 * reaches the stub server. Cases: text with its checks and counter, a draft kept on leaving, album
 * pictures, a camera photo and video, uploads that fail and are retried, and deletes at the
 * nine-picture cap. publishMenu opens the chosen menu entry, and openPublish builds the screen
 * with the extras the camera or album would pass. publish taps the button, waits for the screen to
 * finish, and returns the new article. Media are checked by URLs starting with the asset root read
 * from a system property.
 */
package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.adapters.ArticleListAdapter;
import com.dradanex.zt.adapters.PublishArticleImgListAdapter;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import server.ArticleRoutes;
import server.Store;
import server.StubServer;

@RunWith(ZtTestRunner.class)
public class PublishArticleTest {
    /**
     * The asset URL prefix: removing its length from an uploaded picture's URL gives that
     * picture's key in the server's files map.
     */
    private static final String ASSETS = System.getProperty(StubServer.ASSETS_PROPERTY);

    /** The main screen's 发布 button, then the menu item (0 拍摄, 1 从相册选择, 2 文字). */
    private static <T extends Activity> T publishMenu(MainActivity main, int item, Class<T> type) {
        main.findViewById(R.id.tab_publish).performClick();
        // The item index picks the menu row. The dialog is the latest one shown, so this must come
        // directly after the 发布 click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return ArticleTests.next(main, type);
    }

    /** Clicks the view under root that shows the text. */
    private static boolean click(View root, String text) {
        // The search is depth-first and stops at the first match, so when two views show the same
        // text, only the earlier in child order is clicked. It returns false when nothing matches
        // or when performClick returns false.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Publishes and waits for the screen to close; returns the new article on the server. */
    private static ArticleRoutes.Article publish(PublishArticleActivity publish, Store.User me) {
        int before = ArticleTests.articles().articles.size();
        publish.findViewById(R.id.publish_btn).performClick();
        TestSupport.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        ArticleRoutes.Article article = null;
        // The article returned is the last one the server's map yields. The size check confirms
        // exactly one was added, and the user check confirms it is this user's.
        for (ArticleRoutes.Article each : ArticleTests.articles().articles.values()) {
            article = each;
        }
        assertEquals(before + 1, ArticleTests.articles().articles.size());
        assertEquals(me.id, article.userId);
        return article;
    }

    @Test
    public void textIsCheckedPublishedAndShownInTheFeed() {
        Store.User me = TestSupport.logIn(TestSupport.newUser("作者"));
        MainActivity main = ArticleTests.openMain();
        PublishArticleActivity publish = publishMenu(main, 2, PublishArticleActivity.class);

        // Publishing with nothing filled in must be refused with a toast.
        publish.findViewById(R.id.publish_btn).performClick();
        assertEquals("请在文章，照片，视频中至少选择一项来填写", ShadowToast.getTextOfLatestToast());
        TestSupport.idle();

        publish.contentEt.setText("今天天气很好");
        // The counter shows characters typed out of 500, so six characters give 6/500.
        assertEquals("6/500", text(publish, R.id.content_num));
        assertEquals("今天天气很好", publish(publish, me).get("content"));

        RecyclerView feed = main.findViewById(R.id.list);
        // The main screen stayed open while publishing, so a pull to refresh is needed before the
        // new article shows at the top of the feed.
        ArticleTests.pull(main.findViewById(R.id.refresh_layout), 400);
        TestSupport.await(() -> "今天天气很好".equals(text(feed, 0, R.id.content)));
    }

    @Test
    public void draftIsKeptAndOpenedAgain() {
        TestSupport.logIn(TestSupport.newUser("作者"));
        MainActivity main = ArticleTests.openMain();
        PublishArticleActivity publish = publishMenu(main, 2, PublishArticleActivity.class);
        // Toggling shows the title input. Reopening later must show titleLayout visible again,
        // with the saved title.
        publish.toggleTitleBtn.performClick();
        publish.titleEt.setText("草稿标题");
        publish.contentEt.setText("还没写完");

        publish.onBackPressed();
        // Pressing back on an edited screen brings up a dialog, and choosing save draft is
        // expected to close the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.save_draft_btn).performClick();
        assertTrue(publish.isFinishing());

        // The second 发布 tap opens PublishArticleActivity directly, without any menu item being
        // chosen, because a draft is waiting.
        main.findViewById(R.id.tab_publish).performClick();
        PublishArticleActivity again = ArticleTests.next(main, PublishArticleActivity.class);
        assertEquals("草稿标题", again.titleEt.getText().toString());
        assertEquals("还没写完", again.contentEt.getText().toString());
        assertEquals(View.VISIBLE, again.titleLayout.getVisibility());
    }

    @Test
    public void albumPicturesAreUploadedPublishedAndShownInTheFeed() throws IOException {
        // For each name, a media store row is inserted, the path it reports is read back, and a
        // 40x30 JPEG is written there, so the album finds two real pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String name : new String[]{"p1.jpg", "p2.jpg"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The gallery's file, where the media store says it is.
            File file;
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                file = new File(cursor.getString(0));
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Store.User me = TestSupport.logIn(TestSupport.newUser("作者"));
        MainActivity main = ArticleTests.openMain();
        AlbumActivity album = publishMenu(main, 1, AlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.img_list);
        TestSupport.await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("所有照片", text(album, R.id.album_title));
        row(grid, 0).findViewById(R.id.select_btn).performClick();
        TestSupport.idle();
        row(grid, 1).findViewById(R.id.select_btn).performClick();
        TestSupport.idle();
        // Two of the nine allowed pictures selected reads 完成(2/9).
        assertEquals("完成(2/9)", text(album, R.id.ok_btn));
        album.findViewById(R.id.ok_btn).performClick();

        PublishArticleActivity publish = ArticleTests.next(album, PublishArticleActivity.class);
        ArticleRoutes.Article article = publish(publish, me);
        String[] urls = article.get("pic_urls").split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            // Each URL must be the asset root followed by a key that the server stored as an
            // uploaded file.
            assertTrue(ArticleTests.articles().files.containsKey(url.substring(ASSETS.length())));
        }

        // The feed shows the pictures from the asset host.
        ArticleTests.pull(main.findViewById(R.id.refresh_layout), 400);
        RecyclerView feed = main.findViewById(R.id.list);
        // The test waits for the top item to carry this article's id, then for img2 to get a
        // drawable, which shows the second picture loaded from the asset host.
        TestSupport.await(() -> ((ArticleListAdapter) feed.getAdapter()).getItems().get(0).getId() == article.id);
        TestSupport.await(() -> ((ImageView) row(feed, 0).findViewById(R.id.img2)).getDrawable() != null);
    }

    @Test
    public void cameraPhotoAndVideoArePublished() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a length of 2000 ms. The publish screen shows this as 00:02
        // and sends it as video_duration 2.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Store.User me = TestSupport.logIn(TestSupport.newUser("作者"));
        MainActivity main = ArticleTests.openMain();

        CameraActivity camera = publishMenu(main, 0, CameraActivity.class);
        // The camera screen's controls are found by their text under camera_view, and taking a
        // photo leads straight to the publish screen.
        assertTrue(click(camera.findViewById(R.id.camera_view), "拍照"));
        ArticleRoutes.Article photo = publish(ArticleTests.next(camera, PublishArticleActivity.class), me);
        assertTrue(photo.get("pic_urls").startsWith(ASSETS));
        assertTrue(photo.get("cover_width") != null);

        camera = publishMenu(main, 0, CameraActivity.class);
        assertTrue(click(camera.findViewById(R.id.camera_view), "录像"));
        // Recording is started and stopped through the same text lookup, and the result is
        // published with a video URL and a cover URL.
        assertTrue(click(camera.findViewById(R.id.camera_view), "停止"));
        PublishArticleActivity publish = ArticleTests.next(camera, PublishArticleActivity.class);
        assertEquals("00:02", text(publish, R.id.video_duration));
        ArticleRoutes.Article video = publish(publish, me);
        assertTrue(video.get("video_url").startsWith(ASSETS));
        assertTrue(video.get("video_cover_url").startsWith(ASSETS));
        assertEquals("2", video.get("video_duration"));
    }

    /** The publish screen opened with the extras that the camera and the album hand it. */
    private static PublishArticleActivity openPublish(Intent extras) {
        return Robolectric.buildActivity(PublishArticleActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), PublishArticleActivity.class)).setup().get();
    }

    /** Publishes while the upload host cannot be reached: the failure is told, the screen stays. */
    private static void publishWithUploadsFailing(PublishArticleActivity publish) {
        String apiRoot = System.getProperty("zt.api.root");
        // Port 1 on the loopback address is not expected to answer, so the uploads fail. The old
        // root is restored in finally even if a wait fails.
        System.setProperty("zt.api.root", "http://127.0.0.1:1/api/");
        try {
            publish.findViewById(R.id.publish_btn).performClick();
            TestSupport.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
            // Calls still running are allowed to finish before the root is restored.
            TestSupport.awaitNetwork();
        } finally {
            System.setProperty("zt.api.root", apiRoot);
        }
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void failedUploadsAreToldAndPublishingCanBeTriedAgain() throws IOException {
        Store.User me = TestSupport.logIn(TestSupport.newUser("作者"));
        PublishArticleActivity photo = openPublish(new Intent().putExtra("img", ArticleMediaTest.picture("up1.png", 40, 30)));
        publishWithUploadsFailing(photo);
        // The same screen publishes successfully once the root is back, so after a failure the
        // picture is still there to retry.
        assertTrue(publish(photo, me).get("pic_urls").startsWith(ASSETS));

        String video = ArticleMediaTest.picture("up2.mp4", 2, 2);
        // The video path is registered with a 2000 ms length so the screen can read a duration
        // from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2000, 0));
        PublishArticleActivity film = openPublish(new Intent().putExtra("video", video)
                .putExtra("firstImg", ArticleMediaTest.picture("up3.png", 40, 30)));
        publishWithUploadsFailing(film);
        assertTrue(publish(film, me).get("video_url").startsWith(ASSETS));
    }

    @Test
    public void picturesAtTheCapAreDeletedOneTapAtATime() throws IOException {
        TestSupport.logIn(TestSupport.newUser("作者"));
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            pictures.add(ArticleMediaTest.picture("cap" + i + ".png", 40, 30));
        }
        // Nine pictures fill the cap, so the grid shows nine cells and no add cell.
        PublishArticleActivity publish = openPublish(new Intent().putExtra("imgs", pictures));
        RecyclerView grid = publish.findViewById(R.id.img_list);
        assertEquals(9, grid.getAdapter().getItemCount());

        // Two quick taps on one delete button: one picture goes, and the add cell comes back.
        View delete = row(grid, 0).findViewById(R.id.delete_btn);
        delete.performClick();
        // The second tap on the same view must not remove another picture. Items go from 9 to 8,
        // and the cell count stays 9: 8 pictures plus the add cell, which at position 8 has no
        // delete button.
        delete.performClick();
        TestSupport.idle();
        assertEquals(8, ((PublishArticleImgListAdapter) grid.getAdapter()).getItems().size());
        assertEquals(9, grid.getAdapter().getItemCount());
        assertTrue(row(grid, 8).findViewById(R.id.delete_btn) == null);
    }
}

/*
 * Opens the share screen from a feed row and checks the poster it draws: the title and content
 * joined by a newline, the author's nickname, and a QR code image. The test then advances the main
 * looper's clock so that the delayed share panel appears. Finally it taps the share and save
 * buttons and reads the toasts they leave.
 */
package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Store;

@RunWith(ZtTestRunner.class)
public class ArticleShareTest {

    @Test
    public void posterWithQrCodeSharesAndSaves() {
        Store.User author = TestSupport.newUser("分享者");
        ArticleTests.publish(author, "title", "好文章", "content", "值得一看");
        TestSupport.logIn(TestSupport.newUser("读者"));
        MainActivity main = ArticleTests.openMain();
        RecyclerView feed = main.findViewById(R.id.list);

        row(feed, 0).findViewById(R.id.share_btn).performClick();
        ArticleShareActivity share = ArticleTests.next(main, ArticleShareActivity.class);
        assertEquals("好文章\n值得一看", text(share, R.id.no_media_text));
        assertEquals("分享者", text(share, R.id.name));
        assertNotNull(((ImageView) share.findViewById(R.id.qrcode)).getDrawable());
        // The share panel slides in once the poster is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_layout).getVisibility());

        share.findViewById(R.id.share_wechat_btn).performClick();
        // The sandbox has no chat app installed for this button, so sharing only shows a toast;
        // saving the poster succeeds.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.save_picture_btn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}

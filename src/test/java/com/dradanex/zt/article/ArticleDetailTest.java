/*
 * Exercises the article detail screen against the StubServer. It covers opening the screen from
 * the feed, commenting, liking the article and a comment, handing the new counts back to the feed,
 * and paging comments on scroll. Each test publishes its own article and logs in a fresh reader.
 * It then compares what the screen shows with what ArticleTests.articles() recorded on the server.
 */
package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.adapters.ArticleDetailCommentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ArticleRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class ArticleDetailTest {

    @Test
    public void detailShowsCommentsTakesCommentsAndLikes() {
        Store.User author = TestSupport.newUser("楼主");
        ArticleRoutes.Article article = ArticleTests.publish(author, "title", "标题", "content", "正文");
        // This comment exists before the detail opens, so the count starts at one; once the new
        // comment is listed above it, it becomes row 1.
        ArticleRoutes.Comment sofa = ArticleTests.articles().comment(author, article.id, "沙发");
        Store.User me = TestSupport.logIn(TestSupport.newUser("读者"));
        MainActivity main = ArticleTests.openMain();
        RecyclerView feed = main.findViewById(R.id.list);

        row(feed, 0).performClick();
        ArticleDetailActivity detail = ArticleTests.next(main, ArticleDetailActivity.class);
        // The body is shown with two full-width spaces in front, so the match includes that
        // prefix.
        TestSupport.await(() -> text(detail, R.id.content).equals("\u3000\u3000正文"));
        assertEquals("标题", text(detail, R.id.image_title));
        TestSupport.await(() -> text(detail, R.id.total_comment_num).equals("全部评论（1）"));

        // An empty comment is refused on the screen.
        detail.sendBtn.performClick();
        // No request is sent for empty input; the idle then lets the work posted by the refused
        // click run before the next click.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        TestSupport.idle();

        detail.commentEt.setText("好文");
        detail.sendBtn.performClick();
        TestSupport.await(() -> text(detail, R.id.total_comment_num).equals("全部评论（2）"));
        RecyclerView comments = detail.findViewById(R.id.comment_list);
        assertEquals("好文", text(comments, 0, R.id.content));
        // The server's record confirms the comment was stored under this article and this reader,
        // not only drawn on screen.
        assertTrue(ArticleTests.articles().comments.values().stream()
                .anyMatch(c -> c.articleId == article.id && c.userId == me.id && c.content.equals("好文")));

        // The detail binds its own buttons; the comment rows have buttons of the same ids.
        detail.upBtn.performClick();
        TestSupport.await(() -> detail.upBtn.isSelected());
        // The article's own like is looked up with a null comment id; the comment's like below
        // uses sofa.id.
        assertNotNull(ArticleTests.articles().upOf(article.id, null, me.id));

        row(comments, 1).findViewById(R.id.up_btn).performClick();
        TestSupport.await(() -> text(comments, 1, R.id.up_label).equals("1"));
        assertNotNull(ArticleTests.articles().upOf(article.id, sofa.id, me.id));

        // Back in the feed, the row shows the new counts.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // Robolectric does not deliver results by itself, so the detail's result intent is handed
        // to main by hand; the feed row updates from it.
        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        TestSupport.idle();
        assertEquals("2", text(feed, 0, R.id.comment_label));
        assertEquals("1", text(feed, 0, R.id.up_label));
    }

    @Test
    public void laterCommentPagesLoadAtTheBottomAndRowsHoldTheirData() {
        Store.User author = TestSupport.newUser("楼主");
        ArticleRoutes.Article article = ArticleTests.publish(author, "content", "正文");
        // 25 comments fill one page of 20 and leave 5 for a second page, as the awaited counts
        // show.
        for (int i = 1; i <= 25; i++) {
            ArticleTests.articles().comment(author, article.id, "评论" + i);
        }
        TestSupport.logIn(TestSupport.newUser("读者"));
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                        .putExtra("article_id", article.id)).setup().get();
        RecyclerView comments = detail.findViewById(R.id.comment_list);
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 20);

        // Scrolled to the bottom of the page: the next page of comments.
        detail.scrollView.scrollTo(0, 1000000);
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 25);

        // A list handed back to the adapter keeps its rows.
        ArticleDetailCommentAdapter adapter = detail.articleDetailCommentAdapter;
        // Passing the adapter its own list checks that setData does not empty that list while
        // replacing it; all 25 rows must remain.
        adapter.setData(adapter.getItems());
        TestSupport.idle();
        assertEquals(25, adapter.getItemCount());

        // A like taken back from a row whose data has the like but no count.
        row(comments, 0).findViewById(R.id.up_btn).performClick();
        TestSupport.await(() -> text(comments, 0, R.id.up_label).equals("1"));
        // The count is nulled but the like is kept, so the second click must still undo the like
        // and fall back to the label with no number.
        adapter.getItems().get(0).setUp_count(null);
        row(comments, 0).findViewById(R.id.up_btn).performClick();
        TestSupport.await(() -> !row(comments, 0).findViewById(R.id.up_btn).isSelected());
        assertEquals("赞", text(comments, 0, R.id.up_label));
    }
}

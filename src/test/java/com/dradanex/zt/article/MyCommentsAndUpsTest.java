/*
 * Checks the message lists reached from the main screen's sessions tab. One list shows other
 * users' comments on the user's articles; the other shows likes of the user's articles and
 * comments, grouped into rows by what was liked. Each test seeds the server through ArticleRoutes,
 * then openSessions logs in and builds the screen. The tests open a list, read row texts, and
 * check the server's read markers. Grouping is checked by target, on a comment whose id is above
 * 127, for a group that shrinks to one like, and across a second page.
 */
package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ArticleRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class MyCommentsAndUpsTest {

    /** The user's main screen on its sessions tab, whose buttons open the comments and likes. */
    private static MainActivity openSessions(Store.User me) {
        TestSupport.logIn(me);
        MainActivity main = ArticleTests.openMain();
        main.findViewById(R.id.tab_session).performClick();
        TestSupport.idle();
        return main;
    }

    @Test
    public void othersCommentsAndLikesOfMineAreListed() {
        Store.User me = TestSupport.newUser("我");
        Store.User bob = TestSupport.newUser("小明");
        Store.User amy = TestSupport.newUser("小红");
        ArticleRoutes articles = ArticleTests.articles();
        ArticleRoutes.Article article = ArticleTests.publish(me, "title", "我的文章");
        // The user's own comment must not be listed, so the comments list expects only bob's.
        ArticleRoutes.Comment mine = articles.comment(me, article.id, "我的评论");
        articles.comment(bob, article.id, "写得好");
        articles.up(bob, article.id, null);
        articles.up(amy, article.id, null);
        // Three likes are seeded: bob and amy on the article (a null third argument), and bob on
        // the comment mine. They form two rows with the newest first: the comment row, then the
        // article row named after the later liker amy with 等2人.
        articles.up(bob, article.id, mine.id);
        MainActivity main = openSessions(me);

        main.findViewById(R.id.nim_recent_func_comments).performClick();
        ArticleMyCommentsActivity comments = ArticleTests.next(main, ArticleMyCommentsActivity.class);
        RecyclerView commentList = comments.findViewById(R.id.list);
        TestSupport.await(() -> commentList.getAdapter().getItemCount() == 1);
        assertEquals("小明 评论了我的动态", text(commentList, 0, R.id.text));
        assertEquals("写得好", text(commentList, 0, R.id.comment));
        assertEquals("我的文章", text(commentList, 0, R.id.article_content));
        // Opening the comments list is expected to mark them read on the server, so commentsReadTo
        // must gain an entry for me.
        TestSupport.await(() -> articles.commentsReadTo.containsKey(me.id));

        main.findViewById(R.id.nim_recent_func_ups).performClick();
        ArticleMyUpsActivity ups = ArticleTests.next(main, ArticleMyUpsActivity.class);
        RecyclerView upList = ups.findViewById(R.id.list);
        TestSupport.await(() -> upList.getAdapter().getItemCount() == 2);
        assertEquals("小明 赞了我的评论", text(upList, 0, R.id.text));
        assertEquals("小红 等2人赞了我的动态", text(upList, 1, R.id.text));
        TestSupport.await(() -> articles.upsReadTo.containsKey(me.id));

        row(upList, 1).findViewById(R.id.top_layout).performClick();
        ArticleMyUpDetailActivity detail = ArticleTests.next(ups, ArticleMyUpDetailActivity.class);
        // The detail of the two-like row shows the count in its heading and lists the likers
        // newest first, amy before bob.
        assertEquals("新增的赞（2）", text(detail, R.id.up_num));
        RecyclerView likers = detail.findViewById(R.id.list);
        assertEquals("小红 赞了我的动态", text(likers, 0, R.id.text));
        assertEquals("小明 赞了我的动态", text(likers, 1, R.id.text));
    }

    @Test
    public void twoLikesOfACommentWithALargeIdAreOneRow() {
        Store.User me = TestSupport.newUser("我");
        ArticleRoutes articles = ArticleTests.articles();
        ArticleRoutes.Article article = ArticleTests.publish(me, "content", "我的文章");
        ArticleRoutes.Comment mine;
        do {
            mine = articles.comment(me, article.id, "我的评论");
        } while (mine.id <= 127);
        articles.up(TestSupport.newUser("小明"), article.id, mine.id);
        articles.up(TestSupport.newUser("小红"), article.id, mine.id);
        MainActivity main = openSessions(me);

        main.findViewById(R.id.nim_recent_func_ups).performClick();
        ArticleMyUpsActivity ups = ArticleTests.next(main, ArticleMyUpsActivity.class);
        RecyclerView upList = ups.findViewById(R.id.list);
        TestSupport.await(() -> upList.getAdapter().getItemCount() > 0);
        // After the first row appears, every response is allowed to land, so a second row split
        // off the same comment would show up in the count.
        TestSupport.awaitNetwork();
        assertEquals(1, upList.getAdapter().getItemCount());
        assertEquals("小红 等2人赞了我的评论", text(upList, 0, R.id.text));
    }

    @Test
    public void aRowOfOneLikeOpensNoDetailAndLaterPagesAddRows() {
        Store.User me = TestSupport.newUser("我");
        Store.User bob = TestSupport.newUser("小明");
        ArticleRoutes articles = ArticleTests.articles();
        ArticleRoutes.Article article = ArticleTests.publish(me, "content", "我的文章");
        articles.up(bob, article.id, null);
        ArticleRoutes.Up amys = articles.up(TestSupport.newUser("小红"), article.id, null);
        MainActivity main = openSessions(me);
        main.findViewById(R.id.nim_recent_func_ups).performClick();
        ArticleMyUpsActivity ups = ArticleTests.next(main, ArticleMyUpsActivity.class);
        RecyclerView upList = ups.findViewById(R.id.list);
        TestSupport.await(() -> upList.getAdapter().getItemCount() == 1);
        assertEquals("小红 等2人赞了我的动态", text(upList, 0, R.id.text));

        // Refreshed after one like is taken back: the row of one like opens no detail.
        synchronized (TestSupport.server().store) {
            // Removing amy's like leaves one like on the article, so after the refresh the row
            // names bob alone, without 等.
            articles.ups.remove(amys.id);
        }
        ArticleTests.pull(ups.findViewById(R.id.refresh_layout), 400);
        TestSupport.await(() -> "小明 赞了我的动态".equals(text(upList, 0, R.id.text)));
        row(upList, 0).findViewById(R.id.top_layout).performClick();
        assertNull(shadowOf(ups).getNextStartedActivity());

        // More likes than a page holds (999): the next page adds to the rows.
        for (int i = 0; i < 999; i++) {
            // Each pass adds a fresh comment with bob's like on it, so each like is its own row.
            // That makes 999 comment rows plus the article row, 1000 in all. A page holds 999, so
            // the oldest row, the article's, arrives only with the next page, at position 999.
            articles.up(bob, article.id, articles.comment(me, article.id, "评论" + i).id);
        }
        ArticleTests.pull(ups.findViewById(R.id.refresh_layout), 400);
        TestSupport.await(() -> upList.getAdapter().getItemCount() == 999);
        row(upList, 998);
        ArticleTests.pull(ups.findViewById(R.id.refresh_layout), -400);
        TestSupport.await(() -> upList.getAdapter().getItemCount() == 1000);
        assertEquals("小明 赞了我的动态", text(upList, 999, R.id.text));
    }
}

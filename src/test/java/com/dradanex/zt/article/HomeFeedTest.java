/*
 * Runs the home feed end to end. Twenty-four seeded articles fill a first page of 20, newest
 * first, and a pull up at the bottom appends the remaining four. A pull down at the top reloads
 * page one, now including an article published in between. Two taps on the like button add and
 * then remove the server's like record, and the label switches between a count and 赞.
 */
package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
public class HomeFeedTest {

    @Test
    public void feedPagesRefreshesAndLikes() {
        Store.User author = TestSupport.newUser("作者");
        for (int i = 1; i <= 24; i++) {
            ArticleTests.publish(author, "content", "帖子" + i);
        }
        Store.User me = TestSupport.logIn(TestSupport.newUser("读者"));
        MainActivity main = ArticleTests.openMain();
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("帖子24", text(list, 0, R.id.content));

        // Pulled up at the end of the list: the next page.
        row(list, 19);
        ArticleTests.pull(main.findViewById(R.id.refresh_layout), -400);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 20);
        // Position 23 is the 24th row and holds the oldest article, 帖子1, so the second page was
        // appended after the first rather than replacing it.
        assertEquals("帖子1", text(list, 23, R.id.content));

        // Pulled down at the top: the first page again, with an article published meanwhile.
        ArticleRoutes.Article newest = ArticleTests.publish(author, "content", "新帖");
        row(list, 0);
        ArticleTests.pull(main.findViewById(R.id.refresh_layout), 400);
        TestSupport.await(() -> "新帖".equals(text(list, 0, R.id.content)));
        // Twenty-five articles now exist, but the refresh loads only one page, so the rows
        // appended earlier are dropped and the count is back to 20.
        assertEquals(20, list.getAdapter().getItemCount());

        // A like, kept by the server, then taken back.
        row(list, 0).findViewById(R.id.up_btn).performClick();
        TestSupport.await(() -> "1".equals(text(list, 0, R.id.up_label)));
        // A null second argument to upOf asks for the like on the article itself, not on a
        // comment, matching the up calls made elsewhere.
        assertEquals(me.id, ArticleTests.articles().upOf(newest.id, null, me.id).userId);
        row(list, 0).findViewById(R.id.up_btn).performClick();
        TestSupport.await(() -> "赞".equals(text(list, 0, R.id.up_label)));
        assertNull(ArticleTests.articles().upOf(newest.id, null, me.id));
    }
}

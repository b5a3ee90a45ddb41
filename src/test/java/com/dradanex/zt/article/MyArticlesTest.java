/*
 * Covers the lists of one user's own articles. One is 我的帖子, reached from the 我 tab; the other is a
 * doctor's articles, reached from an article's detail screen through the author's profile.
 * openMine drives the main screen to MyArticleActivity and waits for an exact row count, so each
 * test seeds the server before calling it. Deletes are checked both in the list and in the
 * server's article map. This includes two deletes overlapping on the network and a tap on a row
 * view that has already left the list.
 */
package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.adapters.ArticleListAdapter;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.user.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ArticleRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class MyArticlesTest {

    /** The main screen's 我 tab, then 我的帖子, once its list shows the given number of articles. */
    private static MyArticleActivity openMine(int count) {
        MainActivity main = ArticleTests.openMain();
        main.findViewById(R.id.tab_me).performClick();
        TestSupport.idle();
        main.findViewById(R.id.my_article).performClick();
        MyArticleActivity mine = ArticleTests.next(main, MyArticleActivity.class);
        RecyclerView list = mine.findViewById(R.id.list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == count);
        return mine;
    }

    @Test
    public void myArticlesListsMineAndDeletes() {
        Store.User me = TestSupport.logIn(TestSupport.newUser("我"));
        ArticleRoutes.Article older = ArticleTests.publish(me, "content", "我的旧帖");
        ArticleRoutes.Article newer = ArticleTests.publish(me, "content", "我的新帖");
        // Another user's article is seeded too, and the expected count of 2 shows that the list
        // keeps only the logged-in user's articles.
        ArticleTests.publish(TestSupport.newUser("别人"), "content", "别人的帖");
        MyArticleActivity mine = openMine(2);
        RecyclerView list = mine.findViewById(R.id.list);
        assertEquals("我的新帖", text(list, 0, R.id.content));
        assertEquals("我的旧帖", text(list, 1, R.id.content));

        row(list, 0).findViewById(R.id.show_delete_btn).performClick();
        TestSupport.idle();
        // The delete button is expected to be visible only after the reveal tap on
        // show_delete_btn, so the two clicks must come in this order.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.delete_btn).getVisibility());
        row(list, 0).findViewById(R.id.delete_btn).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("我的旧帖", text(list, 0, R.id.content));
        assertFalse(ArticleTests.articles().articles.containsKey(newer.id));
        // Newest first puts 我的新帖 at row 0, so deleting row 0 removes newer, while older stays in
        // the map under its own id.
        assertEquals(older.id, ArticleTests.articles().articles.get(older.id).id);
    }

    @Test
    public void aDoctorsArticlesFromTheProfile() {
        Store.User doctor = TestSupport.newUser("王医生");
        // With type 1 and is_auditd 1 set on the author, the test expects the profile to show
        // user_article_btn, which it awaits below.
        doctor.set("type", "1");
        doctor.set("is_auditd", "1");
        ArticleTests.publish(doctor, "content", "医生的第一帖");
        ArticleTests.publish(doctor, "content", "医生的第二帖");
        TestSupport.logIn(TestSupport.newUser("患者"));
        MainActivity main = ArticleTests.openMain();
        RecyclerView feed = main.findViewById(R.id.list);

        // Row 0 is the newest article, 医生的第二帖, so the detail screen is expected to name its
        // author, 王医生.
        row(feed, 0).performClick();
        ArticleDetailActivity detail = ArticleTests.next(main, ArticleDetailActivity.class);
        TestSupport.await(() -> "王医生".equals(text(detail, R.id.name)));
        detail.findViewById(R.id.avatar).performClick();
        UserProfileActivity profile = ArticleTests.next(detail, UserProfileActivity.class);
        TestSupport.await(() -> profile.findViewById(R.id.user_article_btn).getVisibility() == View.VISIBLE);

        profile.findViewById(R.id.user_article_btn).performClick();
        UserArticleActivity articles = ArticleTests.next(profile, UserArticleActivity.class);
        RecyclerView list = articles.findViewById(R.id.list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("医生的第二帖", text(list, 0, R.id.content));
        assertEquals("医生的第一帖", text(list, 1, R.id.content));
    }

    @Test
    public void quickDeletesTapsOnLeavingRowsAndLikesWithoutCount() throws InterruptedException {
        Store.User me = TestSupport.logIn(TestSupport.newUser("我"));
        ArticleRoutes.Article first = ArticleTests.publish(me, "content", "第一帖");
        ArticleRoutes.Article second = ArticleTests.publish(me, "content", "第二帖");
        ArticleRoutes.Article third = ArticleTests.publish(me, "content", "第三帖");
        MyArticleActivity mine = openMine(3);
        RecyclerView list = mine.findViewById(R.id.list);

        // A like of an article whose data has no count shows 1.
        ((ArticleListAdapter) list.getAdapter()).getItems().get(2).setUp_count(null);
        row(list, 2).findViewById(R.id.up_btn).performClick();
        TestSupport.await(() -> "1".equals(text(list, 2, R.id.up_label)));

        // Two deletes tapped before the first answer is handled: each removes its own article.
        View top = row(list, 0);
        View middle = row(list, 1);
        // Both row views are captured before any delete, so the second tap reaches the middle
        // row's button even after the first removal shifts positions. Newest first, top is 第三帖 and
        // middle is 第二帖, which leaves only 第一帖.
        top.findViewById(R.id.delete_btn).performClick();
        // The first answer is in (not yet handled) before the second delete is tapped.
        while (NetWorkService.getInstance().dispatcher().runningCallsCount() > 0) {
            // The dispatcher is polled until no call is running. At that point the first delete's
            // answer has arrived, but the main thread has not been idled to apply it.
            Thread.sleep(20);
        }
        middle.findViewById(R.id.delete_btn).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // Once every network call has settled, the count is checked again, so a late answer cannot
        // leave more or fewer than one row.
        TestSupport.awaitNetwork();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第一帖", text(list, 0, R.id.content));
        assertFalse(ArticleTests.articles().articles.containsKey(third.id));
        assertFalse(ArticleTests.articles().articles.containsKey(second.id));

        // A tap on a row that has left the list does nothing.
        top.performClick();
        TestSupport.idle();
        assertNull(shadowOf(mine).getNextStartedActivity());
        assertEquals(first.id, ArticleTests.articles().articles.get(first.id).id);
    }
}

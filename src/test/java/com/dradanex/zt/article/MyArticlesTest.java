package com.dradanex.zt.article;

import static com.dradanex.zt.article.ArticleTests.row;
import static com.dradanex.zt.article.ArticleTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.user.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ArticleRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class MyArticlesTest {

    @Test
    public void myArticlesListsMineAndDeletes() {
        Store.User me = TestSupport.logIn(TestSupport.newUser("我"));
        ArticleRoutes.Article older = ArticleTests.publish(me, "content", "我的旧帖");
        ArticleRoutes.Article newer = ArticleTests.publish(me, "content", "我的新帖");
        ArticleTests.publish(TestSupport.newUser("别人"), "content", "别人的帖");
        MainActivity main = ArticleTests.openMain();

        main.findViewById(R.id.tab_me).performClick();
        TestSupport.idle();
        main.findViewById(R.id.my_article).performClick();
        MyArticleActivity mine = ArticleTests.next(main, MyArticleActivity.class);
        RecyclerView list = mine.findViewById(R.id.list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("我的新帖", text(list, 0, R.id.content));
        assertEquals("我的旧帖", text(list, 1, R.id.content));

        row(list, 0).findViewById(R.id.show_delete_btn).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.delete_btn).getVisibility());
        row(list, 0).findViewById(R.id.delete_btn).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("我的旧帖", text(list, 0, R.id.content));
        assertFalse(ArticleTests.articles().articles.containsKey(newer.id));
        assertEquals(older.id, ArticleTests.articles().articles.get(older.id).id);
    }

    @Test
    public void aDoctorsArticlesFromTheProfile() {
        Store.User doctor = TestSupport.newUser("王医生");
        doctor.set("type", "1");
        doctor.set("is_auditd", "1");
        ArticleTests.publish(doctor, "content", "医生的第一帖");
        ArticleTests.publish(doctor, "content", "医生的第二帖");
        TestSupport.logIn(TestSupport.newUser("患者"));
        MainActivity main = ArticleTests.openMain();
        RecyclerView feed = main.findViewById(R.id.list);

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
}

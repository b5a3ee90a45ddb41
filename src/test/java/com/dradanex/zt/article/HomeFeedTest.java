package com.dradanex.zt.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;

import server.ArticleRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedPagesRefreshesAndLikes() {
        ArticleRoutes articles = TestSupport.server().group(ArticleRoutes.class);
        Store.User author = TestSupport.newUser("作者");
        ArticleRoutes.Article newest = null;
        for (int i = 1; i <= 25; i++) {
            newest = articles.publish(author, Collections.singletonMap("content", "帖子" + i));
        }
        Store.User me = TestSupport.logIn(TestSupport.newUser("读者"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("帖子25", text(list, 0, R.id.content));

        // Pulled up at the end of the list: the next page.
        list.scrollToPosition(19);
        TestSupport.idle();
        pull(main.findViewById(R.id.refresh_layout), -400);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 20);
        list.scrollToPosition(24);
        TestSupport.idle();
        assertEquals("帖子1", text(list, 24, R.id.content));

        // A like, counted by the server, then taken back.
        list.scrollToPosition(0);
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.up_btn).performClick();
        TestSupport.await(() -> "1".equals(text(list, 0, R.id.up_label)));
        assertEquals(me.id, articles.upOf(newest.id, null, me.id).userId);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.up_btn).performClick();
        TestSupport.await(() -> "赞".equals(text(list, 0, R.id.up_label)));
        assertNull(articles.upOf(newest.id, null, me.id));
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** A finger drag down (dy > 0) or up over the view. */
    static void pull(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}

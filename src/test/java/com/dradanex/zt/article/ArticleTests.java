/*
 * Gives the article UI tests their shared steps, run under Robolectric against the stub server
 * reached through TestSupport. publish writes articles straight into the server's ArticleRoutes
 * without going through the app, so a test seeds its data first. openMain then builds the main
 * screen and waits for the first page of its feed. row and text scroll a RecyclerView and read a
 * bound row. next asserts which activity was just launched and builds it. pull sends a synthetic
 * drag that drives pull-to-refresh or loading the next page.
 */
package com.dradanex.zt.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import server.ArticleRoutes;
import server.Store;

/** Steps the article tests share: the feed, its rows, the next screen, a finger drag. */
final class ArticleTests {
    private ArticleTests() {
    }

    static ArticleRoutes articles() {
        return TestSupport.server().group(ArticleRoutes.class);
    }

    /** An article by the user from key, value pairs such as "content", "正文". */
    static ArticleRoutes.Article publish(Store.User user, String... fields) {
        Map<String, String> params = new HashMap<>();
        // Fields are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last key. A repeated key keeps its later value: ("content", "a", "content", "b") sends
        // content=b.
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        return articles().publish(user, params);
    }

    /** The main screen with the first page of its feed loaded (all articles, 20 a page). */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        // The expected count is capped at the page size, so 24 stored articles give 20 and 3 give
        // 3, and the wait ends once the first load is bound.
        int shown = Math.min(20, articles().articles.size());
        TestSupport.await(() -> list.getAdapter().getItemCount() == shown);
        return main;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only requests a layout, and idling lets it run so the holder for that position
        // exists before it is read.
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen that the activity started last, running. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target is checked before the activity is built; if nothing was started, the intent
        // is null and this line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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

/*
 * Walks through the point screens for a signed-in doctor. The ranking shows the user's own total
 * and other doctors ranked by points, the detail list shows point events, and the exchange button
 * opens the rules page in the web screen. Points are granted through the server's PointRoutes, and
 * only doctors may appear in the ranking.
 */
package com.dradanex.zt.point;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.briefs.Doctors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.PointRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class PointTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingThenDetailAndExchange() {
        // This signed-in doctor is the one the ranking's second row shows as 王医生, with 10 points.
        Store.User me = Doctors.logIn();
        Store.User best = TestSupport.newUser("张医生");
        best.set("type", "1");
        // Type 1 makes this user a doctor for the ranking, and 500 points put it first.
        best.set("total_points", "500");
        Store.User patient = TestSupport.newUser("小李");
        // The patient has more points but, not being a doctor, must not be ranked.
        patient.set("total_points", "900");
        // The doctor completes their profile today: +10, once a day.
        PointRoutes points = TestSupport.server().group(PointRoutes.class);
        points.complete(me, 1);
        // The second call checks the daily limit: the totals below read 10.0, not 20.0.
        points.complete(me, 1);

        PointActivity ranking = Robolectric.buildActivity(PointActivity.class).setup().get();
        RecyclerView list = ranking.findViewById(R.id.point_list);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("10.0", text(ranking.getWindow().getDecorView(), R.id.point_tv));
        // Doctors are ranked against doctors, best first (the patient's 900 does not count).
        assertEquals("张医生", text(list.getChildAt(0), R.id.user_name));
        assertEquals("1", text(list.getChildAt(0), R.id.type_tv));
        assertEquals("王医生", text(list.getChildAt(1), R.id.user_name));
        assertEquals("10.0", text(list.getChildAt(1), R.id.point));

        Doctors.tap(ranking.findViewById(R.id.point_detail));
        PointDetailActivity detail = TestSupport.follow(ranking);
        RecyclerView events = detail.findViewById(R.id.point_list);
        // Waits for both the four events and the header total before any rows are read.
        TestSupport.await(() -> events.getAdapter().getItemCount() == 4 && text(detail.getWindow().getDecorView(), R.id.point_tv).equals("10.0"));
        assertEquals("完善资料", text(events.getChildAt(0), R.id.desc));
        assertEquals("+10.0花瓣", text(events.getChildAt(0), R.id.complete));
        // A completed event shows its reward in complete and hides uncomplete. The second event is
        // not done, so its reward shows in uncomplete.
        assertEquals(View.GONE, events.getChildAt(0).findViewById(R.id.uncomplete).getVisibility());
        assertEquals("+5.0花瓣", text(events.getChildAt(1), R.id.uncomplete));

        // A certified doctor may exchange points: the asset's page opens in the web screen.
        Doctors.tap(detail.findViewById(R.id.point_exchange_btn));
        TestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals("helfy://webview", web.getDataString());
        // The expected page URL is the server root with /api/ replaced by /pages/score_rule.
        assertEquals(TestSupport.server().root().replace("/api/", "/pages/score_rule"), web.getStringExtra("url"));
    }
}

/*
 * Checks that a user with no babies, opened from the profile through BabyInfoTest.openFromProfile,
 * lands on the splash screen. Its add button finishes the splash and starts the baby info screen
 * by a data URI. The screen built from that intent shows a single name tab and hides add_baby_tv.
 */
package com.dradanex.zt.baby;

import static com.dradanex.zt.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ZtTestRunner.class)
public class BabyInfoSplashTest {

    @Test
    public void withoutBabiesTheSplashLeadsToAddingOne() {
        // The cast fails the test if the profile path opens any other screen.
        BabyInfoSplashActivity splash = (BabyInfoSplashActivity) BabyInfoTest.openFromProfile(TestSupport.newUser("新手"));
        click(splash, R.id.add_babay_info);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("helfy://babyinfo", next.getDataString());

        // The next screen is built from the very intent the splash started, so its data URI is
        // what that screen receives.
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class, next).setup().get();
        assertEquals(1, ((TabLayout) info.findViewById(R.id.name_tab)).getTabCount());
        assertEquals(View.GONE, info.findViewById(R.id.add_baby_tv).getVisibility());
    }
}

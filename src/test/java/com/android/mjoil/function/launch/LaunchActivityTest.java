/*
 * Checks the two paths the launch screen takes, chosen by the VersionPrefs read-init-page flag. On
 * a first run, a guide pager appears after the splash, and the entry button on its last page opens
 * MainActivity and sets the flag. On later runs, the splash leads straight to MainActivity after
 * about three seconds. Time is advanced by idling the main looper for set spans, not by real
 * waits.
 */
package com.android.mjoil.function.launch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.version.store.VersionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void firstRunShowsGuideWhoseEntryButtonOpensHome() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // 3100 ms is just past the splash delay measured in the second test. By then the guide
        // must be visible and no activity may have been started.
        TestSupport.idleFor(3100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_help).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        // Jumps to page index 2, the page with the entry button, without animation. The idle that
        // follows lets the pager settle before the click.
        pager.setCurrentItem(2, false);
        TestSupport.idleFor(100);
        activity.findViewById(R.id.btn_into).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(VersionPrefs.getInstance(activity).isReadInitPage());
    }

    @Test
    public void laterRunGoesStraightToHomeAfterSplash() {
        // Only create runs, and the flag is set right after it. The check passes only if the flag
        // is read when the splash delay ends rather than during create.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).create().get();
        VersionPrefs.getInstance(activity).setReadInitPage(true);
        // 2900 ms and then 200 more bracket the delay: at 2.9 s the activity is still open, and by
        // 3.1 s it has started MainActivity and is finishing.
        TestSupport.idleFor(2900);
        assertFalse(activity.isFinishing());
        TestSupport.idleFor(200);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

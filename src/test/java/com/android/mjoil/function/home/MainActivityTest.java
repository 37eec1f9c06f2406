/*
 * Drives the home screen through Robolectric and checks its tab logic. A HomeTabEvent posted on
 * the default EventBus selects a tab by an index string, and clicking a tab view selects that tab.
 * Back presses return to the first tab before they finish the activity. The backend is prepared
 * before the test, and the controller is torn down at the end.
 */
package com.android.mjoil.function.home;

import android.support.v4.app.FragmentTabHost;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.home.event.HomeTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void fourTabsSwitchedByEventAndBackReturnsToFirstThenCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(R.id.tabhost);
        // Idling 100 ms lets work posted on the main looper run, so the tab host has added its
        // tabs before they are counted.
        TestSupport.idleFor(100);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals(0, tabs.getCurrentTab());

        // The event carries the index as a string, and "2" must select the third tab. This only
        // works if the activity is already listening on the bus when setup returns.
        EventBus.getDefault().post(new HomeTabEvent("2"));
        assertEquals(2, tabs.getCurrentTab());
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals(3, tabs.getCurrentTab());

        // From a tab other than the first, back only returns to tab 0 and keeps the activity open.
        // The second press, made from tab 0, finishes it.
        activity.onBackPressed();
        assertEquals(0, tabs.getCurrentTab());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Runs the finished activity through the rest of its lifecycle, so its teardown code also
        // executes.
        controller.pause().stop().destroy();
    }
}

package com.android.mjoil.function.refuel.fuelCardRecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.login.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the fuel-card tests. */
final class FuelCardSupport {

    static final String SINOPEC = "1000113100001234567";

    private FuelCardSupport() {
    }

    /** Starts the stand-in and logs out (UserPrefs is a singleton that outlives a test). */
    static BackendServer start() {
        BackendServer backend = TestSupport.backend();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).loginOut();
        return backend;
    }

    /** Idles until the recharge screen's card box has been filled by n more oil_index replies. */
    static void awaitFills(Activity a, int n) throws Exception {
        final LinearLayout box = (LinearLayout) a.findViewById(R.id.ll_fuel_cards);
        for (int i = 0; i < n; i++) {
            final View before = box.getChildCount() > 1 ? box.getChildAt(1) : null;
            TestSupport.idleUntil(() -> box.getChildCount() == 2 && box.getChildAt(1) != before);
        }
    }

    /** The recharge screen loads in onCreate and again in onResume: idles until both replies are in. */
    static void awaitStart(Activity a) throws Exception {
        final LinearLayout box = (LinearLayout) a.findViewById(R.id.ll_fuel_cards);
        TestSupport.idleUntil(() -> box.getChildCount() == 2);
        View last = box.getChildAt(1);
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 300; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (box.getChildAt(1) != last) {
                last = box.getChildAt(1);
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** The laid-out row view at position i of a RecyclerView. */
    static View row(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The Intent a Navigator call builds when made from an activity. */
    static Intent navigate(Consumer<Activity> call) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }
}

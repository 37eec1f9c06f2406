/*
 * Exercises the security centre under Robolectric. setUp starts the test backend and keeps the
 * shared UserPrefs, so tests can seed or check the login, certification and gesture flags
 * directly. Screens are opened through LoginSteps, either from the My tab's phone number or
 * straight by intent through open. The checks cover the masked account, the certification row's
 * text and target, what logout changes, and the gesture switch.
 */
package com.android.mjoil.function.my;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Switch;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.LoginSteps;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.activity.AddBankCardsActivity;
import com.android.mjoil.function.my.activity.SecurityCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.android.mjoil.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L6: the security centre, from the phone number on the My tab. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        prefs = UserPrefs.getInstance(app);
    }

    private SecurityCenterActivity open() {
        return LoginSteps.start(SecurityCenterActivity.class, new Intent(app, SecurityCenterActivity.class));
    }

    @Test
    public void fromMyTabShowsAccountOpensCertificationAndLogoutEndsTheSession() throws Exception {
        // The session is seeded before MainActivity starts, so the My tab shows the phone view.
        TestSupport.login("13501010041");
        MainActivity main = LoginSteps.start(MainActivity.class, new Intent(app, MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        TestSupport.idleFor(100);
        View myPhone = main.findViewById(R.id.tv_phone);
        assertEquals(View.VISIBLE, myPhone.getVisibility());
        myPhone.performClick();

        SecurityCenterActivity security = LoginSteps.follow(main, SecurityCenterActivity.class);
        // The account shows the first three and last four digits, with the four in between masked.
        assertEquals("135****0041", text(security, R.id.tv_acount_value));
        assertEquals(app.getString(R.string.certification_now), text(security, R.id.tv_certification_value));
        security.findViewById(R.id.rl_certification).performClick();
        // An uncertified account's certification row starts the add-bank-card screen.
        assertEquals(AddBankCardsActivity.class.getName(),
                shadowOf(security).getNextStartedActivity().getComponent().getClassName());

        // Logout finishes the screen, clears the online flag and makes the already-found My tab
        // phone view INVISIBLE rather than GONE.
        security.findViewById(R.id.btn_logout).performClick();
        assertTrue(security.isFinishing());
        assertFalse(prefs.isUserOnline());
        assertEquals(View.INVISIBLE, myPhone.getVisibility());
    }

    @Test
    public void certifiedAccountSaysSoAndItsTapOpensNothing() throws Exception {
        TestSupport.login("13501010042");
        // Certification is stored before the screen opens, so the screen reads it when created.
        prefs.setIsAuthentication(true);
        SecurityCenterActivity security = open();
        assertEquals(app.getString(R.string.certification_is), text(security, R.id.tv_certification_value));
        security.findViewById(R.id.rl_certification).performClick();
        // Null means the tap started no activity at all.
        assertNull(shadowOf(security).getNextStartedActivity());
    }

    @Test
    public void gestureSwitchOffStopsTheLockAtAppStart() throws Exception {
        TestSupport.login("13501010043");
        prefs.saveGestureCode("1,4,7,8");
        // Both a gesture code and the use flag are stored, which is why the switch starts checked.
        prefs.setUseGesture(true);
        Switch gestureSwitch = (Switch) open().findViewById(R.id.switch_c);
        assertTrue(gestureSwitch.isChecked());
        gestureSwitch.performClick();
        assertFalse(prefs.getUseGesture());
        MainActivity main = LoginSteps.start(MainActivity.class, new Intent(app, MainActivity.class));
        // After the switch is turned off, a fresh MainActivity starts no other activity, meaning
        // no gesture lock appears.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

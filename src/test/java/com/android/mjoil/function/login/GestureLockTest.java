/*
 * Exercises GestureLockActivity in both its setting mode and its unlock mode, and reads UserPrefs
 * after each draw: the saved code string, the use-gesture flag, the mobile number and an error
 * count kept per day under the current date. The enterState extra chooses the mode. levelFive goes
 * straight to setting and levelOne to unlocking, while the security-centre switch and MainActivity
 * open the screen on their own. Patterns are drawn with LoginSteps.draw on the grid view. The
 * forgot and other-account paths log in through LoginActivity against the backend prepared before
 * each test.
 */
package com.android.mjoil.function.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Switch;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.login.gestureLock.GestureLockActivity;
import com.android.mjoil.function.my.activity.SecurityCenterActivity;
import com.android.mjoil.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.android.mjoil.function.login.LoginSteps.draw;
import static com.android.mjoil.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L4 setting a gesture (from Security centre's switch) and L5 unlocking with it (at app start). */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * Kept so a test can add a second account on the backend and log in as it.
     */
    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // The prefs the tests write before opening a screen and read back after each draw.
        prefs = UserPrefs.getInstance(app);
    }

    /**
     * Opens the lock screen in the mode the test picks. LoginSteps.start idles 10 ms, so layout
     * and posted work are done before the first draw.
     */
    private GestureLockActivity lock(int enterState) {
        return LoginSteps.start(GestureLockActivity.class,
                new Intent(app, GestureLockActivity.class).putExtra("enterState", enterState));
    }

    /**
     * Prepares unlock mode before the screen reads it: logs the phone in, saves the pattern
     * 1,4,7,8 as the code and turns gestures on.
     */
    private GestureLockActivity lockWithGesture(String phone) throws Exception {
        TestSupport.login(phone);
        prefs.saveGestureCode("1,4,7,8");
        prefs.setUseGesture(true);
        return lock(AppConstants.levelOne);
    }

    /**
     * The view that receives the drawn touches; its width and height set the cell size that draw
     * computes coordinates from.
     */
    private static View grid(GestureLockActivity lock) {
        return lock.findViewById(R.id.id_gestureLockViewGroup);
    }

    @Test
    public void securitySwitchOpensSettingAndTwoAlikeDrawsSaveTheCodeAndTurnItOn() throws Exception {
        TestSupport.login("13501010031");
        SecurityCenterActivity security = LoginSteps.start(SecurityCenterActivity.class,
                new Intent(app, SecurityCenterActivity.class));
        Switch gestureSwitch = (Switch) security.findViewById(R.id.switch_c);
        // The click does not leave the switch checked. It becomes checked only after a gesture is
        // saved, which is why the next assertion expects false.
        gestureSwitch.performClick();
        assertFalse(gestureSwitch.isChecked());
        // follow fails unless the security centre asked for GestureLockActivity, and then starts
        // it with that intent.
        GestureLockActivity lock = LoginSteps.follow(security, GestureLockActivity.class);
        assertEquals("设置手势密码", text(lock, R.id.tv_gesture_title));

        // The first draw only records the pattern and shows the repeat tip. The second, identical
        // draw saves "1,4,7,8", turns gestures on and closes the screen.
        draw(grid(lock), 1, 4, 7, 8);
        assertEquals("请再次绘制手势密码", text(lock, R.id.tv_tip));
        draw(grid(lock), 1, 4, 7, 8);
        assertTrue(lock.isFinishing());
        assertEquals("1,4,7,8", prefs.getGestureCode());
        assertTrue(gestureSwitch.isChecked());
        assertTrue(prefs.getUseGesture());
    }

    @Test
    public void fewerThanFourPointsAreRefusedAndDropped() {
        GestureLockActivity lock = lock(AppConstants.levelFive);
        // Three points are below the four-point minimum, so a toast is shown and the draw does not
        // count as the first of the pair. The two 3,6,9,8 draws that follow still complete the
        // setting.
        draw(grid(lock), 1, 2, 3);
        assertEquals("至少输入4个点", ShadowToast.getTextOfLatestToast());
        draw(grid(lock), 3, 6, 9, 8);
        draw(grid(lock), 3, 6, 9, 8);
        assertTrue(lock.isFinishing());
        assertEquals("3,6,9,8", prefs.getGestureCode());
    }

    @Test
    public void twoDifferentDrawsAreRefusedAndSettingStartsOver() {
        GestureLockActivity lock = lock(AppConstants.levelFive);
        draw(grid(lock), 1, 4, 7, 8);
        // This draw differs from the first only in its last block, 9 instead of 8. That is enough
        // to refuse the pair: nothing is saved and the next two draws start a fresh setting.
        draw(grid(lock), 1, 4, 7, 9);
        assertEquals("两次密码设置不一致,请重新绘制", text(lock, R.id.tv_tip));
        assertFalse(lock.isFinishing());
        assertEquals("", prefs.getGestureCode());
        draw(grid(lock), 1, 2, 3, 6);
        draw(grid(lock), 1, 2, 3, 6);
        assertEquals("1,2,3,6", prefs.getGestureCode());
    }

    @Test
    public void appStartAsksForTheGestureAndTheRightPatternUnlocks() throws Exception {
        TestSupport.login("13501010032");
        prefs.saveGestureCode("1,4,7,8");
        prefs.setUseGesture(true);
        // With a logged-in user whose gestures are on, MainActivity opens the lock screen itself.
        MainActivity main = LoginSteps.start(MainActivity.class, new Intent(app, MainActivity.class));
        GestureLockActivity lock = LoginSteps.follow(main, GestureLockActivity.class);
        // The phone number is shown masked: its first three and last four digits with four stars
        // between them.
        assertEquals("135****0032", text(lock, R.id.tv_phone));
        draw(grid(lock), 1, 4, 7, 8);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongDrawsUseUpTheDaysFiveTriesAndThenTheRightPatternNoLongerUnlocks() throws Exception {
        GestureLockActivity lock = lockWithGesture("13501010033");
        // Each wrong draw lowers the day's remaining tries, stored under today's date and starting
        // from 5, so one miss leaves 4.
        draw(grid(lock), 1, 2, 3, 6);
        assertEquals("密码绘制误,您还可以输入4次", text(lock, R.id.tv_tip));
        // Checks that the date key has the yyyy-MM-dd digit shape, so reading the count with
        // getCurDate uses the same key the screen stored under.
        assertTrue(DateUtils.getCurDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(4, prefs.getGestureErrorNums(DateUtils.getCurDate()));

        // A new lock screen continues from the stored count. One more miss leaves 3, and the three
        // after it use up the tries.
        lock = lock(AppConstants.levelOne);
        draw(grid(lock), 1, 2, 3, 6);
        assertEquals("密码绘制误,您还可以输入3次", text(lock, R.id.tv_tip));
        draw(grid(lock), 1, 2, 3, 6);
        draw(grid(lock), 1, 2, 3, 6);
        draw(grid(lock), 1, 2, 3, 6);
        assertEquals("密码绘制错误次数过多,不能继续使用手势登录", text(lock, R.id.tv_tip));
        // Once no tries are left, the count reads 0 and even the correct pattern leaves the screen
        // open.
        assertEquals(0, prefs.getGestureErrorNums(DateUtils.getCurDate()));
        draw(grid(lock), 1, 4, 7, 8);
        assertFalse(lock.isFinishing());

        // Reopening on the same day shows the lockout tip at once, because the count lives in
        // prefs, not in the activity.
        lock = lock(AppConstants.levelOne);
        assertEquals("密码绘制错误次数过多,不能继续使用手势登录", text(lock, R.id.tv_tip));
        draw(grid(lock), 1, 4, 7, 8);
        assertFalse(lock.isFinishing());
    }

    @Test
    public void forgotGestureLogsInThenOffersAResetThatSetsANewOne() throws Exception {
        GestureLockActivity lock = lockWithGesture("13501010034");
        // The forget link leads to LoginActivity. After logging in, the lock screen stays open and
        // offers a reset dialog.
        lock.findViewById(R.id.tv_forget_gesture).performClick();
        LoginSteps.logIn(LoginSteps.follow(lock, LoginActivity.class), "13501010034", "123456");
        assertFalse(lock.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run; it clears the saved code and switches the
        // screen to reset mode.
        TestSupport.idleFor(10);
        assertEquals("", prefs.getGestureCode());
        assertEquals("重置手势密码", text(lock, R.id.tv_gesture_title));
        draw(grid(lock), 2, 5, 8, 9);
        draw(grid(lock), 2, 5, 8, 9);
        assertEquals("2,5,8,9", prefs.getGestureCode());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void otherAccountLogsInAndCloses() throws Exception {
        GestureLockActivity lock = lockWithGesture("13501010035");
        // This account exists only on the backend. Logging in as it through the other-account link
        // closes the lock screen and replaces the stored mobile.
        backend.addUser("13501010036", "secret2");
        lock.findViewById(R.id.tv_login_other).performClick();
        LoginSteps.logIn(LoginSteps.follow(lock, LoginActivity.class), "13501010036", "secret2");
        assertTrue(lock.isFinishing());
        assertEquals("13501010036", prefs.getUserMobile());
    }
}

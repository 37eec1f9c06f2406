package com.android.mjoil.function.login;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.login.activity.LoginActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the login-area tests share: start or follow a screen, type, draw a gesture, log in. */
public final class LoginSteps {

    private LoginSteps() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idleFor(10);
        return activity;
    }

    /** Starts the screen `from` has just asked for, with its intent; fails if it asked for another. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Logs in through the login screen and waits until it closes. */
    public static void logIn(final LoginActivity login, String phone, String pwd) throws Exception {
        TestSupport.type(login, R.id.loginPhoneEt, phone);
        TestSupport.type(login, R.id.loginPwEt, pwd);
        login.findViewById(R.id.loginButton).performClick();
        TestSupport.idleUntil(() -> login.isFinishing());
    }

    /** Draws through the blocks (1-9, row by row) with one finger and lifts it. */
    public static void draw(View lock, int... blocks) {
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float x = 0;
        float y = 0;
        for (int i = 0; i < blocks.length; i++) {
            x = ((blocks[i] - 1) % 3 + 0.5f) * cell;
            y = ((blocks[i] - 1) / 3 + 0.5f) * cell;
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}

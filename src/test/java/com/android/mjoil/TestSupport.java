package com.android.mjoil;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.base.ActivityStack;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.version.store.VersionPrefs;
import com.android.mjoil.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in for the tests, and waiting on the main looper for its replies. */
public final class TestSupport {

    private static BackendServer backend;
    private static Application application;

    private TestSupport() {
    }

    /**
     * Call in @Before (later calls in the same test only return the stand-in). Starts the stand-in once per test class loader and points the app at it
     * (mjoil.server), and drops the app's static state left by the previous test (a process per
     * test on a device): the preference singletons' open files, the activity stack, the loading
     * dialog, EventBus.
     */
    public static synchronized BackendServer backend() {
        // Robolectric makes a new Application for each test: drop the old state once per test.
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            try {
                dropStaticState();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("mjoil.server", backend.url());
        }
        return backend;
    }

    private static void dropStaticState() throws ReflectiveOperationException {
        for (Class<?> prefs : new Class<?>[]{UserPrefs.class, VersionPrefs.class, PreferenceHelper.class}) {
            Field field = prefs.getDeclaredField("preferences");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field stack = ActivityStack.class.getDeclaredField("instance");
        stack.setAccessible(true);
        stack.set(null, stack.getType().getDeclaredConstructor().newInstance());
        Field dialog = ProgressDialogManager.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(ProgressDialogManager.getInstance(), null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A new user on the stand-in (password 123456), logged in as LoginPresenter leaves it; returns crypt_user. */
    public static String login(String phone) {
        String token = backend().addUser(phone, "123456");
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveUserMobile(phone);
        prefs.saveCryptUser(token);
        return token;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps; returns what they left uncaught on the main thread (which ends the app), or null. */
    public static Throwable crashIn(Steps steps) throws Exception {
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            steps.run();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        return crash[0];
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

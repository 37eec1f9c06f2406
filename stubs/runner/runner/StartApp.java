/*
 * Start runner: plays the host's part (the Android system) for a run of the app under Robolectric,
 * as a device would. It is no test of the app and runs only by name:
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.tap=TEXT,TEXT]
 * It starts the backend stand-in (stubs/server) on 127.0.0.1, lets Robolectric create the
 * Application named in the manifest, launches the activity whose intent filter is MAIN/LAUNCHER,
 * runs the main looper past the 3 s splash, starts each activity the app asks for (as the system
 * does), taps the views whose texts -Dstart.tap names (swiping a pager forward to find one), then prints the resumed activity and the
 * texts on its screen and saves a screenshot to target/start-screen.png.
 */
package runner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Activity current;

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(8089);
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            String launcher = found.get(0).activityInfo.name;
            System.out.println("launching " + launcher);
            launch(main.setClassName(RuntimeEnvironment.getApplication(), launcher));
            settle();
            String taps = System.getProperty("start.tap", "");
            for (String text : taps.split(",")) {
                if (text.isEmpty()) continue;
                View v = find(current.getWindow().getDecorView(), text);
                // Not on screen: swipe a pager on screen forward, as a person looks for it.
                ViewPager pager = pager(current.getWindow().getDecorView());
                while (v == null && pager != null && pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    v = find(current.getWindow().getDecorView(), text);
                }
                System.out.println("tap \"" + text + "\": " + (v == null ? "not on screen" : "done"));
                // A touch on the text lands on the nearest clickable view around it.
                while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (v != null) {
                    v.performClick();
                    settle();
                }
            }
            System.out.println("resumed activity: " + current.getClass().getName());
            View root = current.getWindow().getDecorView();
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start-screen.png");
        } finally {
            backend.stop();
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for a while and starts the activities the app asked for. */
    private void settle() throws Exception {
        for (int i = 0; i < 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            Intent next = shadowOf(current).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null) {
                launch(next);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager && view.getVisibility() == View.VISIBLE) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

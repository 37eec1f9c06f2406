/*
 * Checks the settings and feedback screens. On settings, the push switch writes to UserPrefs and
 * the cache row reflects files in the app cache directory. That row empties only after the confirm
 * dialog, and the about and feedback rows start their screens. Feedback submission is gated first
 * by login, then by non-empty text, before it reaches the test backend. reset runs before each
 * test and close after it.
 */
package com.android.mjoil.function.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Switch;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.my.activity.FeedbackActivity;
import com.android.mjoil.function.my.activity.SetingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.android.mjoil.TestSupport.login;
import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.function.my.MySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        close();
    }

    /** M7: the push switch is stored; the cache size is shown and cleared after confirming; about and feedback open. */
    @Test
    public void settingsStorePushClearCacheAndOpenPages() throws Exception {
        // The file is written before the screen is built, so its 2048 bytes show as 2.00KB (2048 /
        // 1024).
        File junk = new File(app().getCacheDir(), "junk");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[2048]);
        out.close();
        SetingActivity set = build(SetingActivity.class, null);
        Switch push = (Switch) set.findViewById(R.id.switch_push);
        // Push starts on, and one click turns the stored preference off.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(UserPrefs.getInstance(set).getReceivePush());

        assertEquals("2.00KB", text(set, R.id.tv_catch));
        set.findViewById(R.id.rl_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        assertFalse(junk.exists());
        // Once cleared, the size text is empty rather than a zero size.
        assertEquals("", text(set, R.id.tv_catch));

        set.findViewById(R.id.rl_about).performClick();
        Intent about = started(set, WebViewLoadActivity.class);
        assertEquals("关于我们", about.getStringExtra("title"));
        // About opens a web view at aboutUsUrl with its title passed as an extra.
        assertEquals(UrlConfig.aboutUsUrl, about.getStringExtra("url"));
        set.findViewById(R.id.rl_feedback).performClick();
        started(set, FeedbackActivity.class);
    }

    /** M7: feedback asks a logged-out user to log in, refuses empty text, then sends it (act=msg) and closes. */
    @Test
    public void feedbackRefusesEmptyThenSends() throws Exception {
        FeedbackActivity feedback = build(FeedbackActivity.class, null);
        feedback.findViewById(R.id.btn_submit).performClick();
        // No one is logged in yet, so submit starts the login screen instead of sending.
        started(feedback, LoginActivity.class);

        login("13700000501");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Empty text is refused with a toast before any request is made.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("充值到账很快");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the send succeeds; the backend's stored feedback is then
        // checked for the typed text.
        TestSupport.idleUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.backend().feedback().contains("充值到账很快"));
    }
}

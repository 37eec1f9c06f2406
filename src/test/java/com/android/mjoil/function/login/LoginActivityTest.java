package com.android.mjoil.function.login;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.android.mjoil.function.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L1: the login screen, as Navigator.startLogin opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        login = LoginSteps.start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    @Test
    public void loginSavesMobileAndTokenAndClosesOnItsEvent() throws Exception {
        String token = backend.addUser("13501010001", "secret1");
        LoginSteps.logIn(login, "13501010001", "secret1");
        assertEquals(token, UserPrefs.getInstance(app).getCryptUser());
        assertEquals("13501010001", UserPrefs.getInstance(app).getUserMobile());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        backend.addUser("13501010002", "secret1");
        type(login, R.id.loginPhoneEt, "13501010002");
        type(login, R.id.loginPwEt, "secret2");
        login.findViewById(R.id.loginButton).performClick();
        TestSupport.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.getInstance(app).isUserOnline());
    }

    @Test
    public void buttonNeedsAMobileNumberAndSixCharacters() {
        TextView button = (TextView) login.findViewById(R.id.loginButton);
        type(login, R.id.loginPwEt, "secret1");
        type(login, R.id.loginPhoneEt, "1350101000");
        assertFalse(button.isEnabled());
        type(login, R.id.loginPhoneEt, "12501010003");
        assertFalse(button.isEnabled());
        type(login, R.id.loginPhoneEt, "13501010003");
        assertTrue(button.isEnabled());
        type(login, R.id.loginPwEt, "12345");
        assertFalse(button.isEnabled());
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        TextView password = (TextView) login.findViewById(R.id.loginPwEt);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.loginView).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.loginView).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}

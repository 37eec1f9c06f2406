package com.android.mjoil.function.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.login.activity.RegisterActivity;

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
import static org.robolectric.Shadows.shadowOf;

/** L2: register, reached from the login screen's register mode. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        login = LoginSteps.start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    private RegisterActivity openRegister(String phone) {
        type(login, R.id.loginPhoneEt, phone);
        login.findViewById(R.id.loginRegBtn).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.fe_pet).getVisibility());
        login.findViewById(R.id.loginButton).performClick();
        return LoginSteps.follow(login, RegisterActivity.class);
    }

    @Test
    public void codeAndPasswordRegisterAndLogIn() throws Exception {
        final RegisterActivity register = openRegister("13501010011");
        TextView getCode = (TextView) register.findViewById(R.id.forgetGetCodeBtn);
        getCode.performClick();
        TestSupport.idleUntil(() -> backend.lastCode("13501010011") != null);
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());

        register.findViewById(R.id.tv_user_agreement).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewLoadActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(UrlConfig.serviceDescriptionUrl, agreement.getStringExtra("url"));

        type(register, R.id.loginForgetPwCode, backend.lastCode("13501010011"));
        type(register, R.id.loginPwEt, "secret1");
        register.findViewById(R.id.loginForgetPwNexBt).performClick();
        TestSupport.idleUntil(() -> register.isFinishing());
        assertEquals("13501010011", UserPrefs.getInstance(app).getUserMobile());
        assertTrue(UserPrefs.getInstance(app).isUserOnline());
        assertTrue(login.isFinishing());

        TestSupport.idleFor(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void passwordMustBeSixToSixteenAndAWrongCodeIsRefused() throws Exception {
        final RegisterActivity register = openRegister("13501010012");
        View finish = register.findViewById(R.id.loginForgetPwNexBt);
        type(register, R.id.loginForgetPwCode, "000000");
        type(register, R.id.loginPwEt, "12345");
        assertFalse(finish.isEnabled());
        type(register, R.id.loginPwEt, "123456");
        assertTrue(finish.isEnabled());

        finish.performClick();
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(UserPrefs.getInstance(app).isUserOnline());
    }
}

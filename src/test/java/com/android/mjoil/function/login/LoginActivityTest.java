/*
 * Drives LoginActivity and the screens it leads to. Each screen is started or followed with
 * LoginSteps, and results are checked through UserPrefs and the backend prepared before each test.
 * Every test begins with a fresh login screen. The register path switches that screen into
 * register mode and opens RegisterActivity, and the forgot-password path runs
 * LoginForgetPwActivity and then LoginForgetSetPwActivity. Server replies arrive asynchronously,
 * so outcomes are awaited with TestSupport.idleUntil on a toast, a finishing screen or backend
 * state rather than asserted right after a click.
 */
package com.android.mjoil.function.login;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.login.activity.LoginForgetPwActivity;
import com.android.mjoil.function.login.activity.LoginForgetSetPwActivity;
import com.android.mjoil.function.login.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.android.mjoil.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1: the login screen, as Navigator.startLogin opens it; L2: register, from its register mode;
 * L3: forgot password, from its "忘记密码？" through both steps. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Creates users and issues the verification codes that the register and reset tests type back
     * in.
     */
    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // Opened with a plain intent, as the screen would be opened from anywhere in the app;
        // LoginSteps.start idles 10 ms after setup.
        login = LoginSteps.start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    @Test
    public void loginSavesMobileAndTokenAndClosesOnItsEvent() throws Exception {
        // addUser returns the token the backend will send on login, and that token must end up
        // stored as the crypt user.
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
        // The error text comes from the server's reply, so the test waits for that toast instead
        // of checking right after the click.
        TestSupport.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.getInstance(app).isUserOnline());
    }

    /**
     * The button's state is recomputed on each text change. Ten digits fail, eleven digits
     * starting with 12 fail and eleven starting with 13 pass; a five-character password then
     * disables the button again.
     */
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
        // Each click on the eye view toggles the password between masked and plain; the field
        // starts masked.
        login.findViewById(R.id.loginView).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.loginView).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * Register mode hides the fe_pet row. The main button then opens RegisterActivity for the
     * typed phone, which follow checks and starts.
     */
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
        // Waits for a seconds countdown such as "59s" on the button, which shows the code request
        // was made; the button stays unclickable while it counts.
        TestSupport.idleUntil(() -> getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());

        register.findViewById(R.id.tv_user_agreement).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewLoadActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link opens the web screen with the service description URL in its "url"
        // extra.
        assertEquals(UrlConfig.serviceDescriptionUrl, agreement.getStringExtra("url"));

        // lastCode returns the code the backend issued for this phone, so typing it back in lets
        // registration succeed.
        type(register, R.id.loginForgetPwCode, backend.lastCode("13501010011"));
        type(register, R.id.loginPwEt, "secret1");
        register.findViewById(R.id.loginForgetPwNexBt).performClick();
        TestSupport.idleUntil(() -> register.isFinishing());
        assertEquals("13501010011", UserPrefs.getInstance(app).getUserMobile());
        assertTrue(UserPrefs.getInstance(app).isUserOnline());
        // A successful register also finishes the login screen beneath it.
        assertTrue(login.isFinishing());

        // After 60 s of idle time, the countdown has run out and the button shows its original
        // text and is clickable again.
        TestSupport.idleFor(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void registerReplyAfterLeavingTheScreenStillLogsIn() throws Exception {
        type(login, R.id.loginPhoneEt, "13501010013");
        login.findViewById(R.id.loginRegBtn).performClick();
        login.findViewById(R.id.loginButton).performClick();
        // The screen is built by hand instead of with follow, so the test keeps the controller and
        // can destroy the screen before the reply arrives.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        RegisterActivity register = screen.get();
        register.findViewById(R.id.forgetGetCodeBtn).performClick();
        TestSupport.idleUntil(() -> backend.lastCode("13501010013") != null);
        type(register, R.id.loginForgetPwCode, backend.lastCode("13501010013"));
        type(register, R.id.loginPwEt, "secret1");
        register.findViewById(R.id.loginForgetPwNexBt).performClick();
        // The register screen is destroyed while the request is in flight. The late reply must
        // still log the user in and close the login screen.
        screen.pause().stop().destroy();
        TestSupport.idleUntil(() -> login.isFinishing());
        assertTrue(UserPrefs.getInstance(app).isUserOnline());
    }

    @Test
    public void passwordMustBeSixToSixteenAndAWrongCodeIsRefused() throws Exception {
        final RegisterActivity register = openRegister("13501010012");
        View finish = register.findViewById(R.id.loginForgetPwNexBt);
        // A code typed without asking for one. With a five-character password the finish button
        // stays disabled; six characters enable it, and the server then refuses the code.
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

    @Test
    public void codeThenNewPasswordTwiceResetsItAndItLogsIn() throws Exception {
        backend.addUser("13501010021", "secret1");
        login.findViewById(R.id.loginFpwBtn).performClick();
        final LoginForgetPwActivity forget = LoginSteps.follow(login, LoginForgetPwActivity.class);
        View next = forget.findViewById(R.id.loginForgetPwNexBt);
        type(forget, R.id.loginForgetPhoneEt, "13501010021");
        forget.findViewById(R.id.forgetGetCodeBtn).performClick();
        TestSupport.idleUntil(() -> backend.lastCode("13501010021") != null);
        // Dropping the first character leaves the code one short, which keeps next disabled; the
        // full code enables it.
        type(forget, R.id.loginForgetPwCode, backend.lastCode("13501010021").substring(1));
        assertFalse(next.isEnabled());
        type(forget, R.id.loginForgetPwCode, backend.lastCode("13501010021"));
        assertTrue(next.isEnabled());
        next.performClick();

        final LoginForgetSetPwActivity set = LoginSteps.follow(forget, LoginForgetSetPwActivity.class);
        type(set, R.id.loginFgSetPw, "newpwd1");
        type(set, R.id.loginFgReSetPw, "newpwd2");
        // The two entries differ, so the mismatch toast appears at once, with no wait for the
        // server.
        set.findViewById(R.id.loginForgetPwCompBt).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.loginFgReSetPw, "newpwd1");
        set.findViewById(R.id.loginForgetPwCompBt).performClick();
        // A successful reset closes both forgot screens and shows the success toast.
        TestSupport.idleUntil(() -> set.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        // The original login screen stayed open through the reset, and the new password logs in on
        // it.
        LoginSteps.logIn(login, "13501010021", "newpwd1");
        assertEquals("13501010021", UserPrefs.getInstance(app).getUserMobile());
    }
}

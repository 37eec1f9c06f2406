package com.android.mjoil.function.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.login.activity.LoginForgetPwActivity;
import com.android.mjoil.function.login.activity.LoginForgetSetPwActivity;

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

/** L3: forgot password, from the login screen's "忘记密码？" through both steps. */
@RunWith(RobolectricTestRunner.class)
public class LoginForgetPwTest {

    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        login = LoginSteps.start(LoginActivity.class, new Intent(app, LoginActivity.class));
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
        type(forget, R.id.loginForgetPwCode, backend.lastCode("13501010021").substring(1));
        assertFalse(next.isEnabled());
        type(forget, R.id.loginForgetPwCode, backend.lastCode("13501010021"));
        assertTrue(next.isEnabled());
        next.performClick();

        final LoginForgetSetPwActivity set = LoginSteps.follow(forget, LoginForgetSetPwActivity.class);
        type(set, R.id.loginFgSetPw, "newpwd1");
        type(set, R.id.loginFgReSetPw, "newpwd2");
        set.findViewById(R.id.loginForgetPwCompBt).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.loginFgReSetPw, "newpwd1");
        set.findViewById(R.id.loginForgetPwCompBt).performClick();
        TestSupport.idleUntil(() -> set.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        LoginSteps.logIn(login, "13501010021", "newpwd1");
        assertEquals("13501010021", UserPrefs.getInstance(app).getUserMobile());
    }
}

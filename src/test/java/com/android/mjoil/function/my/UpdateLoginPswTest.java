/*
 * Covers changing the login password. The first test goes from the security centre to the update
 * screen and asks for a code sent to the stored mobile. It reads the code back from the backend,
 * checks that mismatched passwords are refused, and then proves the new password logs in. The
 * second test drives PasswordPresenter directly and detaches it before the code reply is
 * delivered.
 */
package com.android.mjoil.function.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.login.LoginSteps;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.my.activity.SecurityCenterActivity;
import com.android.mjoil.function.my.activity.UpdateLoginPswActivity;
import com.android.mjoil.function.my.profile.PasswordPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

import server.BackendServer;

import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** L7: change the login password, from the security centre. */
@RunWith(RobolectricTestRunner.class)
public class UpdateLoginPswTest {

    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The backend is kept so the code it sent can be read back with lastCode.
        backend = TestSupport.backend();
    }

    @Test
    public void codeToTheStoredMobileThenTheSameNewPasswordTwiceChangesIt() throws Exception {
        TestSupport.login("13501010051");
        SecurityCenterActivity security = LoginSteps.start(SecurityCenterActivity.class,
                new Intent(app, SecurityCenterActivity.class));
        security.findViewById(R.id.rl_update_psw).performClick();
        final UpdateLoginPswActivity update = LoginSteps.follow(security, UpdateLoginPswActivity.class);
        // The stored mobile is shown masked, with its first three and last four digits visible.
        assertEquals("135****0051", text(update, R.id.tv_phone));
        View submit = update.findViewById(R.id.btn_submit);

        update.findViewById(R.id.tv_get_code).performClick();
        // Waits for the toast confirming that the code request succeeded.
        TestSupport.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(update, R.id.et_psw, "newpwd1");
        type(update, R.id.et_psw_confirm, "newpwd2");
        // Submit stays disabled while the code field is empty, even with both password fields
        // filled.
        assertFalse(submit.isEnabled());
        // Typing the code sent to this mobile enables submit.
        type(update, R.id.et_code, backend.lastCode("13501010051"));
        submit.performClick();
        // The mismatch is caught on click, and the screen stays open for a retry.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_psw_confirm, "newpwd1");
        submit.performClick();
        TestSupport.idleUntil(() -> update.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password checks that the change reached the backend.
        LoginSteps.logIn(LoginSteps.start(LoginActivity.class, new Intent(app, LoginActivity.class)),
                "13501010051", "newpwd1");
    }

    @Test
    public void codeReplyAfterTheScreenIsClosedIsLeftAlone() throws Exception {
        TestSupport.login("13501010052");
        PasswordPresenter presenter = new PasswordPresenter();
        presenter.attachView(LoginSteps.start(UpdateLoginPswActivity.class, new Intent(app, UpdateLoginPswActivity.class)));
        // The act value selects the reset-password code request.
        presenter.getCode(app, new HashMap<>(Collections.singletonMap("act", "send_reset_pwd_code")));
        // The view is detached before replyArrives, so the test passes as long as delivering the
        // reply with no view throws nothing.
        presenter.detachView();
        MySupport.replyArrives();
    }
}

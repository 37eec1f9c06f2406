/*
 * Lets a logged-in user reset the login password with an SMS code sent to the stored mobile
 * number. The three edit fields share one TextWatcher that enables submit only when the input
 * passes validation. Tapping get-code starts a countdown and asks the presenter to send a code.
 * Submit checks that both passwords match, then sends save_reset_pwd. Both replies show the
 * returned message as a toast, and a successful reset closes the screen. The presenter is attached
 * in setupData; onDestroy detaches it and cancels the timer.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.IdentifyCodeTimer;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.profile.GetCodeContract;
import com.android.mjoil.function.my.profile.PasswordPresenter;
import com.android.mjoil.util.CardUtils;

import java.util.HashMap;

public class UpdateLoginPswActivity extends BaseActivity implements View.OnClickListener, GetCodeContract.ViewCallback {
    private TextView phoneText;
    private TextView getCodeText;
    private EditText codeEdit;
    private EditText pswEdit;
    private EditText pswConfirmEdit;
    private Button submitButton;
    private PasswordPresenter presenter;
    private IdentifyCodeTimer timer;

    /**
     * Needs a non-empty code and both passwords passing CardUtils.isPasswordOK. It does not check
     * that they match; submitReset does that.
     */
    private boolean isInputValid() {
        String code = codeEdit.getText().toString();
        String psw = pswEdit.getText().toString();
        String pswConfirm = pswConfirmEdit.getText().toString();

        return !TextUtils.isEmpty(code) && CardUtils.isPasswordOK(psw) && CardUtils.isPasswordOK(pswConfirm);
    }

    /**
     * afterTextChanged reads submitButton, which setupViews assigns after attaching this watcher.
     * This works because the fields are only edited after setupViews has finished.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            submitButton.setEnabled(isInputValid());
        }
    };

    private void requestCode() {
        // 60 * 1000 ms is a 60-second countdown ticking each 1000 ms. It starts before the
        // request, so it runs even if sending fails. onDestroy cancels it.
        timer = new IdentifyCodeTimer(getCodeText, 60 * 1000L, 1000L);
        timer.start();
        // The code goes to getUserMobile, while the screen shows getShowMobile. The reply arrives
        // in onGetCodeComplete.
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "send_reset_pwd_code");
        params.put("mobile", UserPrefs.getInstance(this).getUserMobile());
        presenter.getCode(this, params);
    }

    private void submitReset() {
        String code = codeEdit.getText().toString();

        String psw = pswEdit.getText().toString();
        String pswConfirm = pswConfirmEdit.getText().toString();

        // Exact string comparison. On a mismatch, a toast is shown and no request is sent.
        if (!psw.equals(pswConfirm)) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("act", "save_reset_pwd");
        params.put("mobile", UserPrefs.getInstance(this).getUserMobile());
        params.put("mobile_code", code);
        params.put("user_pwd", psw);
        // The confirm copy is sent along with the password, and the reply arrives in complete.
        params.put("user_pwd_confirm", pswConfirm);

        presenter.update(this, params);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        phoneText = (TextView) findViewById(R.id.tv_phone);

        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        getCodeText.setOnClickListener(this);

        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.addTextChangedListener(textWatcher);

        pswEdit = (EditText) findViewById(R.id.et_psw);
        pswEdit.addTextChangedListener(textWatcher);

        pswConfirmEdit = (EditText) findViewById(R.id.et_psw_confirm);
        pswConfirmEdit.addTextChangedListener(textWatcher);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * The message is shown whether or not sending succeeded, and entry is cast to String in both
     * cases.
     */
    @Override
    public void onGetCodeComplete(boolean success, Object entry) {
        Toast.makeText(this, (String) entry, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete(boolean success, Object entry) {
        Toast.makeText(this, (String) entry, Toast.LENGTH_SHORT).show();
        // Only a successful reset closes the screen. On failure, the user stays to correct the
        // input.
        if (success) {
            finish();
        }
    }

    @Override
    protected void setupData() {
        super.setupData();
        phoneText.setText(UserPrefs.getInstance(this).getShowMobile());
        // The presenter is created here, after setupViews, because onCreate calls setupViews
        // first. Taps that reach the presenter come only after onCreate.
        presenter = new PasswordPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitReset();
                break;
            case R.id.tv_get_code:
                requestCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_login_psw);
        initTitleBarFragment();
        setupViews();
        setupData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // timer stays null when no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void titleBarLeftEvent() {
        finish();
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public String titleName() {
        return getString(R.string.update_psw);
    }
}

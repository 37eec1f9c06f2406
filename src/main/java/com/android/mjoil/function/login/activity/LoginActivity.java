/*
 * Runs one screen that switches between login and register modes. loginMode decides what the
 * action button does: in login mode it sends phone and password to LoginPresenter, and in register
 * mode it opens the registration screen with the phone number. Text watchers keep the button
 * enabled only when CardUtils accepts the phone and, for login, the password has at least 6
 * characters. A successful login is posted as a LoginStateEvent on EventBus, which this activity
 * also receives before it finishes.
 */
package com.android.mjoil.function.login.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.function.login.presenter.LoginContract;
import com.android.mjoil.function.login.presenter.LoginPresenter;
import com.android.mjoil.util.CardUtils;
import com.android.mjoil.util.Navigator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：登录或注册页面
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginCallback {

    @Bind(R.id.loginBackBt)
    ImageView backBtn;
    @Bind(R.id.loginFpwBtn)
    TextView fpwButton;
    @Bind(R.id.loginRegBtn)
    TextView regButton;
    @Bind(R.id.loginPhoneEt)
    TextInputEditText phoneEt;
    @Bind(R.id.loginPwEt)
    TextInputEditText passwordEt;
    @Bind(R.id.loginButton)
    Button loginButton;
    @Bind(R.id.loginView)
    ImageView loginView;
    @Bind(R.id.fe_pet)
    TextInputLayout passwordLayout;

    /**
     * Starts in login mode; the register button's click handler flips it after rearranging the
     * views.
     */
    boolean loginMode = true;
    /**
     * Toggled by the eye icon; true means the next click switches to the visible-password input
     * type.
     */
    boolean passwordVisible = true;
    LoginPresenter presenter;

    /**
     * 创建HINT风格的SPANNABLE内容
     * @param text 所有文字
     * @param begin 高亮文字起始位置
     */
    private SpannableString buildHintSpan(String text, int begin){
        // Characters before begin get loginButtonStyle and the rest get loginButtonStylePur; with
        // "没有账号？请注册" and begin 5, the first five characters take the first style and "请注册" takes
        // the second.
        SpannableString hintSpan = new SpannableString(text);
        TextAppearanceSpan span = new TextAppearanceSpan(LoginActivity.this, R.style.loginButtonStyle);
        hintSpan.setSpan(span, 0, begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span = new TextAppearanceSpan(LoginActivity.this, R.style.loginButtonStylePur);
        hintSpan.setSpan(span, begin, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hintSpan;
    }

    /**
     * 绑定所有控件的事件监听器
     */
    private void bindListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to register: the password is not needed, so its layout and eye icon
                // are hidden and the button waits only for a valid phone.
                if(loginMode) {
                    passwordLayout.setVisibility(View.GONE);
                    loginView.setVisibility(View.GONE);
                    regButton.setText(buildHintSpan("已有账号？请登录", 5), TextView.BufferType.SPANNABLE);
                    loginButton.setText("注册");
                    if(CardUtils.isMobileTelephone(phoneEt.getText().toString())) {
                        loginButton.setEnabled(true);
                    }else{
                        loginButton.setEnabled(false);
                    }
                }else{
                    // Switching back to login: the password views return and the button again
                    // needs a valid phone plus at least 6 password characters.
                    passwordLayout.setVisibility(View.VISIBLE);
                    loginView.setVisibility(View.VISIBLE);
                    regButton.setText(buildHintSpan("没有账号？请注册", 5), TextView.BufferType.SPANNABLE);
                    loginButton.setText("登录");
                    if(CardUtils.isMobileTelephone(phoneEt.getText().toString())
                            && passwordEt.getText().length() > 5) {
                        loginButton.setEnabled(true);
                    }else{
                        loginButton.setEnabled(false);
                    }
                }
                // Flipped last, so the branch above was chosen by the mode being left.
                loginMode = !loginMode;
            }
        });
        fpwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startLoginForgetPw(LoginActivity.this);
            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login mode needs both a valid phone and a password longer than 5 characters;
                // register mode needs only the phone.
                if(loginMode){
                    if(CardUtils.isMobileTelephone(phoneEt.getText().toString())
                            && passwordEt.getText().length() > 5) {
                        loginButton.setEnabled(true);
                    }else{
                        loginButton.setEnabled(false);
                    }

                }else {
                    loginButton.setEnabled(CardUtils.isMobileTelephone(phoneEt.getText().toString()));
                }
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the phone and the password length without looking at loginMode.
                if(CardUtils.isMobileTelephone(phoneEt.getText().toString())
                        && passwordEt.getText().length() > 5) {
                    loginButton.setEnabled(true);
                }else{
                    loginButton.setEnabled(false);
                }
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible state swaps to the close icon and the visible-password type; the
                // hidden state restores the masked text type.
                if(passwordVisible) {
                    loginView.setImageResource(R.mipmap.login_close_view);
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    loginView.setImageResource(R.mipmap.login_view);
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                passwordVisible = !passwordVisible;
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginMode) {
                    // The phone number is sent under the "email" key along with act=login and pwd;
                    // the outcome comes back through complete.
                    HashMap map = new HashMap();
                    map.put("act", "login");
                    map.put("email", phoneEt.getText().toString());
                    map.put("pwd", passwordEt.getText().toString());
                    presenter.loginIndex(map, LoginActivity.this);
                }else{
                    Navigator.startRegister(LoginActivity.this, phoneEt.getText().toString());
                }
            }
        });
    }

    /**
     * 根据状态设置View内容
     */
    @Override
    protected void setupViews() {
        // The presenter is created and attached here, before bindListeners registers handlers that
        // call it.
        presenter = new LoginPresenter();
        presenter.attachView(this);

        // Sets the starting login-mode hint; the register click handler swaps it later.
        regButton.setText(buildHintSpan("没有账号？请注册", 5), TextView.BufferType.SPANNABLE);
        fpwButton.setText(buildHintSpan("忘记密码？找回密码", 5), TextView.BufferType.SPANNABLE);

    }

    @Override
    public void complete(boolean success, Object result) {
        // On success the event reaches every subscriber, including onLoginStateEvent here, which
        // finishes this screen; on failure result is cast to String and shown as a toast.
        if(success) {
            EventBus.getDefault().post(new LoginStateEvent(true, false));
        }else{
            Toast.makeText(this, (String)result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so the login event can arrive while the screen exists; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);
        // Binding must come before setupViews and bindListeners, which use the bound fields.
        ButterKnife.bind(this);
        setupViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in setupViews.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEvent(LoginStateEvent event) {
        // Only a login-in event closes the screen; a logout event is ignored.
        if(event.isLoginIn())
            finish();
    }
}

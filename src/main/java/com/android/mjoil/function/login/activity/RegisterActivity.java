/*
 * Registers a new account for a phone number supplied by the launching screen: the user requests
 * an SMS code, types it and a password, then submits. One text watcher on both fields resets the
 * submit button's enabled state after every edit, based on isFormValid. A single presenter handles
 * both the code request and registration; it is created in initPresenter after setupViews and
 * detached in onDestroy. Code-request failures arrive in getCodeComplete and registration results
 * in complete, which posts a LoginStateEvent and closes the screen on success.
 */
package com.android.mjoil.function.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.login.IdentifyCodeTimer;
import com.android.mjoil.function.login.presenter.GetCodeContract;
import com.android.mjoil.function.login.presenter.GetCodePresenter;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.util.CardUtils;
import com.android.mjoil.util.Navigator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, GetCodeContract.GetCodeCallback{

    @Bind(R.id.loginForgetPwCode)
    TextInputEditText loginForgetPwCode;

    @Bind(R.id.forgetGetCodeBtn)
    TextView forgetGetCodeBtn;

    @Bind(R.id.loginPwEt)
    TextInputEditText loginPwEt;

    @Bind(R.id.loginForgetPwNexBt)
    Button loginForgetPwNexBt;

    @Bind(R.id.loginView)
    ImageView loginView;

    @Bind(R.id.tv_user_agreement)
    TextView tv_user_agreement;

    /**
     * Used for both the code request and the registration call.
     */
    private GetCodePresenter presenter;

    /**
     * Sent as the mobile number and also as the user name.
     */
    private String phone;

    /**
     * When true, the next tap on loginView shows the password as plain text; each tap flips it.
     */
    private boolean passwordVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initTitleBarFragment();
        setupData();
        setupViews();
        initPresenter();
    }

    @Override
    protected void setupViews() {
        // Both fields share one watcher, so an edit in either re-evaluates the whole form.
        loginForgetPwCode.addTextChangedListener(textWatcher);
        loginPwEt.addTextChangedListener(textWatcher);
        loginView.setOnClickListener(this);
        forgetGetCodeBtn.setOnClickListener(this);
        loginForgetPwNexBt.setOnClickListener(this);
        // Offset 10 splits the text: the first ten characters, 点击完成意味着您同意, get one style, and the
        // remaining six, 《用户协议》, get the other.
        tv_user_agreement.setText(buildAgreementSpan("点击完成意味着您同意《用户协议》", 10), TextView.BufferType.SPANNABLE);
        tv_user_agreement.setOnClickListener(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed after every change, so clearing the code or shortening the password
            // disables submission again.
            loginForgetPwNexBt.setEnabled(isFormValid());
        }
    };

    /**
     * Expects 0 <= start <= text.length(); setSpan throws for offsets outside the text.
     */
    private SpannableString buildAgreementSpan(String text, int start) {
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new TextAppearanceSpan(this, R.style.loginButtonStyle), 0,
                start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(this, R.style.loginButtonStylePur), start,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    @Override
    public void complete(boolean success, Object object) {
        // Only failures show the message; on success object is not read.
        if(success){
            EventBus.getDefault().post(new LoginStateEvent(true,false));
            finish();
        }else{
            Toast.makeText(this,(String)object,Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void setupData() {
        Intent intent=getIntent();
        phone=intent.getStringExtra("phone");

    }

    /**
     * 获取验证码的回调
     */
    @Override
    public void getCodeComplete(boolean success, Object obj) {
        // Success shows nothing; the countdown was already started in sendRegisterCode.
        if(!success){
            Toast.makeText(this,(String)obj,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.loginView:
                togglePasswordVisibility();
                break;
            case R.id.forgetGetCodeBtn:
                sendRegisterCode();
                break;
            case R.id.loginForgetPwNexBt:
                submitRegistration();
                break;
            case R.id.tv_user_agreement:
                Navigator.startWebViewLoadActivity(v.getContext(), "用户协议", UrlConfig.serviceDescriptionUrl);
                break;
        }
    }

    private boolean isFormValid() {
        String code = loginForgetPwCode.getText().toString();
        String pswd = loginPwEt.getText().toString();
        // Repeats the code and password checks from submitRegistration, so the button state
        // matches submit-time validation.
        return !TextUtils.isEmpty(code) && CardUtils.isPasswordOK(pswd);
    }

    private void togglePasswordVisibility() {
        // The reveal branch shows plain text; the other branch restores masking with the text
        // class plus the password variation.
        if (passwordVisible) {
            loginView.setImageResource(R.mipmap.login_close_view);
            loginPwEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            loginView.setImageResource(R.mipmap.login_view);
            loginPwEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passwordVisible = !passwordVisible;
    }

    private void sendRegisterCode() {
        // The 60-second countdown with one-second ticks starts before the request is sent, so it
        // runs even when the request fails.
        new IdentifyCodeTimer(forgetGetCodeBtn, 60000L, 1000L).start();
        HashMap<String, Object> params = new HashMap<>();
        params.put("act", "send_register_code");
        params.put("mobile", phone);
        presenter.getCode(params, this);
    }

    private void submitRegistration() {
        String code = loginForgetPwCode.getText().toString();
        // Checks run in order and return at the first failure, so each tap shows at most one
        // toast.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = loginPwEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CardUtils.isPasswordOK(password)) {
            // The message states 6 to 16 characters; the actual rule is whatever
            // CardUtils.isPasswordOK applies.
            Toast.makeText(this, "密码长度是6到16位", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("act","register");
        params.put("mobile",phone);
        params.put("mobile_code",code);
        params.put("user_pwd",password);
        // The screen has a single password field, so the same value fills both the password and
        // its confirmation.
        params.put("user_pwd_confirm",password);
        params.put("user_name",phone);
        presenter.register(params,this);

    }

    private void initPresenter(){
        presenter=new GetCodePresenter();
        presenter.attachView(this);
    }

    @Override
    public void titleBarLeftEvent() {
        this.onBackPressed();
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public String titleName() {
        return getString(R.string.regist_text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initPresenter.
        presenter.detachView();
    }
}

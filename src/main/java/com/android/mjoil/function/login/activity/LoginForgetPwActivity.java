/*
 * Runs the first step of a password reset: the user enters a phone number, requests a code, then
 * moves on with phone and code to the set-password screen. Requesting a code starts a 60-second
 * IdentifyCodeTimer on the button and asks CodeIndexPresenter to send the code; failures come back
 * as toasts. The next button is enabled only while the phone is valid and the code has at least 6
 * characters. A ResetPswEvent with reset set to true closes the screen.
 */
package com.android.mjoil.function.login.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.mjoil.R;
import com.android.mjoil.base.ActivityStack;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.IdentifyCodeTimer;
import com.android.mjoil.function.login.event.ResetPswEvent;
import com.android.mjoil.function.login.presenter.CodeIndexContract;
import com.android.mjoil.function.login.presenter.CodeIndexPresenter;
import com.android.mjoil.util.CardUtils;
import com.android.mjoil.util.Navigator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：忘记密码页面
 */

public class LoginForgetPwActivity extends BaseActivity implements CodeIndexContract.CodeIndexCallback {


    @Bind(R.id.loginForgetPhoneEt)
    TextInputEditText phoneEt;
    @Bind(R.id.loginForgetPwCode)
    TextInputEditText codeEt;
    @Bind(R.id.forgetGetCodeBtn)
    TextView getCodeBt;
    @Bind(R.id.loginForgetPwNexBt)
    Button nextBt;

    /**
     * Created and attached in setupViews; the click handler calls it for the code request.
     */
    CodeIndexPresenter presenter;


    /**
     * 绑定所有控件的事件监听器
     */
    private void bindListeners() {
        getCodeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number does nothing, so neither the timer nor the request starts.
                if (CardUtils.isMobileTelephone(phoneEt.getText().toString())) {
                    // Starts before the request so the button locks at once; 60000 ms in 1000 ms
                    // steps gives about one tick per second for a minute, whatever the request's
                    // outcome.
                    new IdentifyCodeTimer(getCodeBt, 60 * 1000, 1000).start();
                    HashMap map = new HashMap();
                    map.put("act", "send_reset_pwd_code");
                    map.put("mobile", phoneEt.getText().toString());
                    presenter.getCodeIndex(map, LoginForgetPwActivity.this);

                }
            }
        });
        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed phone and code on as they are; this click does not check them
                // again and relies on the watchers that enable the button.
                Navigator.startLoginForgetSetPw(LoginForgetPwActivity.this, phoneEt.getText().toString(), codeEt.getText().toString());
            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are checked again on every change, so editing either one can disable
                // the button; the code needs more than 5 characters.
                if (CardUtils.isMobileTelephone(phoneEt.getText().toString())
                        && codeEt.getText().length() > 5) {
                    nextBt.setEnabled(true);
                } else {
                    nextBt.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone watcher, so the order in which the fields are filled does
                // not matter.
                if (CardUtils.isMobileTelephone(phoneEt.getText().toString())
                        && codeEt.getText().length() > 5) {
                    nextBt.setEnabled(true);
                } else {
                    nextBt.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化Presenter
     */
    @Override
    protected void setupViews() {
        presenter = new CodeIndexPresenter();
        presenter.attachView(this);
    }

    @Override
    public void complete(boolean success, Object result) {
        // Only failures are shown, and result must then be a String message.
        if(!success){
            Toast.makeText(this,(String)result,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getCodeComplete(boolean success, Object result) {
        // A failed code request shows its message; success needs no action because the timer is
        // already running.
        if(!success){
            Toast.makeText(this,(String)result,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are set up so a reset event can close the screen;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login_forget_pw);
        initTitleBarFragment();
        // Also pushed onto the shared ActivityStack.
        ActivityStack.getInstance().addActivity(this);
        // Binding comes before setupViews and bindListeners, which use the bound views.
        ButterKnife.bind(this);
        setupViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPswEvent(ResetPswEvent event) {
        // Only a true reset flag finishes the screen.
        if(event.isReset())
            finish();
    }

    @Override
    public void titleBarLeftEvent() {
        super.titleBarLeftEvent();
        onBackPressed();
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public String titleName() {
        return getString(R.string.forget_psw);
    }
}

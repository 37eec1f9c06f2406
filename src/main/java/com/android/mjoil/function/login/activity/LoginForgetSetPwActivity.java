/*
 * Final step of a password reset: it reads the phone number and code passed in by the launching
 * screen, checks that the two typed passwords match, and hands them to a presenter. onCreate binds
 * views before the other setup calls, because the click listener and the presenter use the bound
 * fields. The presenter answers through complete, which shows the returned message. On success,
 * complete also posts a reset event on the default EventBus and closes the screen.
 */
package com.android.mjoil.function.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.presenter.SetPwContract;
import com.android.mjoil.function.login.presenter.SetPwPresenter;
import com.android.mjoil.function.login.event.ResetPswEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginForgetSetPwActivity extends BaseActivity implements SetPwContract.SetPwCallback{
    @Bind(R.id.loginFgSetPw)
    TextInputEditText fgSetpw;

    @Bind(R.id.loginFgReSetPw)
    TextInputEditText fgReSetpw;

    @Bind(R.id.loginForgetPwCompBt)
    Button compBt;

    /**
     * Created and attached in setupViews; the click handler calls it without a null check.
     */
    SetPwPresenter presenter;

    /**
     * Read from the launching Intent's extras; getStringExtra gives null when the extra is
     * missing, and the value is sent unchanged.
     */
    String phone;

    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forgetpw_set);
        ButterKnife.bind(this);
        initTitleBarFragment();
        setupData();
        setupViews();
        initClickListener();
    }

    private void initClickListener(){
        compBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pw= fgSetpw.getText().toString();
                String rpw= fgReSetpw.getText().toString();
                // Equality is the only check before sending, so two empty fields also pass.
                if(rpw.equals(pw)){//密码输入一致
                    HashMap<String,Object> params=new HashMap<String,Object>();
                    params.put("act","save_reset_pwd");
                    params.put("mobile",phone);
                    params.put("mobile_code",code);
                    params.put("user_pwd",pw);
                    params.put("user_pwd_confirm",rpw);
                    // The activity passes itself as the callback, so the result comes back through
                    // complete.
                    presenter.setPwIndex(params,LoginForgetSetPwActivity.this);
                }else{
                    Toast.makeText(LoginForgetSetPwActivity.this,"密码输入不一致",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setupViews() {
        presenter=new SetPwPresenter();
        presenter.attachView(this);
    }

    @Override
    public void complete(boolean success, Object object) {
        // object is cast to String for both outcomes, so the cast fails if the presenter passes
        // anything else.
        Toast.makeText(this,(String)object,Toast.LENGTH_SHORT).show();
        if(success){
            // Posted before finish so that subscribers elsewhere learn the reset succeeded.
            EventBus.getDefault().post(new ResetPswEvent(true));
            finish();
        }
    }

    @Override
    protected void setupData() {
        Intent intent=getIntent();
        phone=intent.getStringExtra("phone");
        code=intent.getStringExtra("code");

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
        return getString(R.string.set_psw);
    }
}

/*
 * Sends free-text feedback to a FeedbackPresenter as a map with act "msg", but only when the user
 * is logged in; otherwise a tap opens the login screen. The presenter is created the first time a
 * non-empty submit happens, and it is detached in onDestroy only if it was created. complete shows
 * the returned message and closes the screen on success.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.profile.FeedbackContract;
import com.android.mjoil.function.my.profile.FeedbackPresenter;
import com.android.mjoil.util.Navigator;

import java.util.HashMap;

/**
 * 意见反馈界面
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackContract.ViewCallback {
    /**
     * 反馈主体
     */
    private EditText feedbackInput;
    /**
     * 提交
     */
    private Button submitButton;
    /**
     * 反馈的相关逻辑
     */
    private FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupViews();
        initTitleBarFragment();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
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
        return getString(R.string.setting_feedback);
    }

    @Override
    public void complete(boolean isSuccess, Object obj) {
        // obj is cast to String on both outcomes, so the presenter must supply a message string
        // either way.
        Toast.makeText(this, (String)obj, Toast.LENGTH_SHORT).show();
        if(isSuccess){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Login state is checked on every tap, so a user who logs in through Navigator.startLogin
        // and comes back can submit without reopening this screen.
        UserPrefs userPrefs = UserPrefs.getInstance(this);
        if(userPrefs.isUserOnline()){
            String feedbackContent = feedbackInput.getText().toString();
            // TextUtils.isEmpty rejects only zero-length text, so input made only of spaces is
            // still sent.
            if(TextUtils.isEmpty(feedbackContent)){
                Toast.makeText(v.getContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
            }else{
                HashMap<String ,String> map = new HashMap<>();
                map.put("act","msg");
                map.put("content",feedbackContent);
                // The presenter is created lazily, so a screen that never submits never creates or
                // attaches one.
                if(null==presenter){
                    presenter = new FeedbackPresenter();
                    presenter.attachView(this);
                }
                presenter.feedBack(this, map);
            }

        }else{
            Navigator.startLogin(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the presenter exists only after a valid submit.
        if(null!=presenter){
            presenter.detachView();
        }
    }
}

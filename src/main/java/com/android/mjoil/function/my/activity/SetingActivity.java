/*
 * Settings screen with a push-notification switch stored in UserPrefs, a cache-size label with
 * clearing behind a confirm dialog, and rows that open feedback and an about page. onCreate sets
 * the layout and title bar, then setupViews both binds the views and loads their current values;
 * this screen has no separate data step.
 */
package com.android.mjoil.function.my.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.util.CacheUtils;
import com.android.mjoil.util.Navigator;
import com.blankj.utilcode.utils.CleanUtils;

public class SetingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout aboutLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout clearCacheLayout;
    private Switch pushSwitch;
    private TextView cacheSizeText;

    /**
     * Confirming runs CleanUtils.cleanInternalCache and blanks the size label instead of
     * recomputing it. The negative button has no listener, so cancelling only closes the dialog.
     */
    private void showClearCacheDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定清除缓存数据?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CleanUtils.cleanInternalCache();
                        cacheSizeText.setText("");
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        pushSwitch = (Switch) findViewById(R.id.switch_push);
        // The stored value is applied before the listener is attached, so loading it does not
        // write it back.
        pushSwitch.setChecked(UserPrefs.getInstance(this).getReceivePush());
        pushSwitch.setOnCheckedChangeListener(this);

        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear);
        clearCacheLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);

        cacheSizeText = (TextView) findViewById(R.id.tv_catch);
        // If computing the cache size throws, the trace is printed and the label keeps its layout
        // text.
        try {
            cacheSizeText.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle is stored at once; nothing else reacts to it here.
        UserPrefs.getInstance(this).setReceivePush(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear:
                showClearCacheDialog();
                break;
            case R.id.rl_feedback:
                Navigator.startFeedbackActivity(v.getContext());
                break;
            case R.id.rl_about:
                // Opens a web view titled with setting_about that loads UrlConfig.aboutUsUrl.
                Navigator.startWebViewLoadActivity(v.getContext(), getString(R.string.setting_about),
                        UrlConfig.aboutUsUrl);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        initTitleBarFragment();
        setupViews();
    }

    @Override
    public void titleBarLeftEvent() {
        onBackPressed();
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public String titleName() {
        return getString(R.string.setting_title);
    }
}

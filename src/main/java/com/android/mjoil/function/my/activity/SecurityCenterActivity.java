/*
 * Security settings screen: it shows the account, a gesture-lock switch and the real-name
 * certification status, and has entries for changing the password and logging out. All state is
 * read from and written to UserPrefs. The screen registers on EventBus in onCreate and unregisters
 * in onDestroy, so a SelectEvent can update the gesture switch from elsewhere. Logout clears the
 * login in UserPrefs, posts LoginStateEvent(false, true) and closes the screen.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.function.login.event.SelectEvent;
import com.android.mjoil.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout updatePswLayout;
    private RelativeLayout certificationLayout;
    private Switch gestureSwitch;
    private Button logoutButton;
    private TextView accountText;
    private TextView certificationText;

    @Override
    protected void setupViews() {
        super.setupViews();
        updatePswLayout = (RelativeLayout) findViewById(R.id.rl_update_psw);
        updatePswLayout.setOnClickListener(this);

        certificationLayout = (RelativeLayout) findViewById(R.id.rl_certification);
        certificationLayout.setOnClickListener(this);

        gestureSwitch = (Switch) findViewById(R.id.switch_c);
        gestureSwitch.setOnCheckedChangeListener(this);

        logoutButton = (Button) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);

        accountText = (TextView) findViewById(R.id.tv_acount_value);
        certificationText = (TextView) findViewById(R.id.tv_certification_value);
    }

    /**
     * The switch is on only when a gesture code is stored and the use flag is set; if either is
     * missing, it is off. The listener is already attached by setupViews, so a state change here
     * runs onCheckedChanged. Setting it on writes true, which matches the stored flag.
     */
    @Override
    protected void setupData() {
        super.setupData();
        accountText.setText(UserPrefs.getInstance(this).getShowMobile());
        String gesture = UserPrefs.getInstance(this).getGestureCode();
        boolean use = UserPrefs.getInstance(this).getUseGesture();
        if (!TextUtils.isEmpty(gesture) && use) {
            gestureSwitch.setChecked(true);
        } else {
            gestureSwitch.setChecked(false);
        }

        if (UserPrefs.getInstance(this).isAuthentication()) {
            certificationText.setText(getString(R.string.certification_is));
        } else {
            certificationText.setText(getString(R.string.certification_now));
        }
    }

    /**
     * The use flag is saved before anything else. Turning the switch on with no stored gesture
     * code opens gesture setup with levelFive and flips the switch back. That flip re-enters this
     * method with false, which stores false.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs.getInstance(this).setUseGesture(isChecked);
        if (isChecked && TextUtils.isEmpty(UserPrefs.getInstance(this).getGestureCode())) {
            Navigator.startGestureLoginActivity(this, AppConstants.levelFive);
            gestureSwitch.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_certification:
                // The certification row only acts when the user is not yet authenticated, and then
                // opens the add-bank-card screen.
                if (!UserPrefs.getInstance(this).isAuthentication()) {
                    Navigator.startAddBankCardsActivity(v.getContext());
                }
                break;
            case R.id.rl_update_psw:
                Navigator.startUpdateLoginPswActivity(v.getContext());
                break;
            case R.id.btn_logout:
                UserPrefs.getInstance(this).loginOut();
                EventBus.getDefault().post(new LoginStateEvent(false, true));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and is balanced by unregister in onDestroy, so events
        // posted while this screen exists reach onSelectGestureSwitch.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_security_center);
        initTitleBarFragment();
        setupViews();
        setupData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It stores the flag and syncs the switch. If the switch state
     * changes, onCheckedChanged runs and writes the flag again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGestureSwitch(SelectEvent selectEvent) {
        UserPrefs.getInstance(this).setUseGesture(selectEvent.isSelect());
        gestureSwitch.setChecked(selectEvent.isSelect());
    }

    @Override
    public void titleBarLeftEvent() {
        // Goes through normal back handling instead of finishing directly.
        onBackPressed();
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public String titleName() {
        return getString(R.string.security_center_title);
    }
}

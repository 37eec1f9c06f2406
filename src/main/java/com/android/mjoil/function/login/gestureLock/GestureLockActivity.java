/*
 * Gesture-pattern screen that checks a drawn pattern against the one stored in UserPrefs, or
 * records a new pattern by having it drawn twice when none is stored. setupData picks the mode.
 * While isSetting is true, each selected block goes into gestureBuffer or confirmBuffer; in
 * checking mode, failures are counted per day in UserPrefs. The forget and other-login links open
 * login and record the entry path in enterState. A later LoginStateEvent uses that value to close
 * the screen or offer a reset, and onBackPressed uses it to choose between finishing and clearing
 * the activity stack.
 */
package com.android.mjoil.function.login.gestureLock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.ActivityStack;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.function.login.event.SelectEvent;
import com.android.mjoil.util.DateUtils;
import com.android.mjoil.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GestureLockActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView tipView;
    private TextView loginOtherView;
    private TextView forgetGestureView;
    private TextView phoneView;
    private GestureLockViewGroup lockViewGroup;

    /**
     * Entry path as an AppConstants level. It comes from the intent, is overwritten by the two
     * links in onClick and by the login event, and is read by onBackPressed; it is kept across
     * recreation through the bundle.
     */
    private int enterState;

    /**
     * True while a new pattern is being recorded (set by startSetting); false while a drawn
     * pattern is checked against the stored answer.
     */
    private boolean isSetting;
    /**
     * Blocks of the first draw, each prefixed by a comma, e.g. ",1,4,7". It stays null until
     * startSetting runs, which causes no trouble because onBlockSelected only appends while
     * isSetting is true.
     */
    private StringBuffer gestureBuffer;
    /**
     * Blocks of the confirming second draw, in the same comma-prefixed form; compared as a string
     * with gestureBuffer.
     */
    private StringBuffer confirmBuffer;
    /**
     * Failed checks left for the current date; setupData replaces this 5 with the value stored in
     * UserPrefs.
     */
    private int errorCount = 5;
    /**
     * Chooses which buffer receives the current draw; flips to false after a valid first draw and
     * back to true in startSetting.
     */
    private boolean isFirstDraw = true;


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads back the value written in onSaveInstanceState under the same key.
        enterState = savedInstanceState.getInt("enterState");
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        lockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        titleView = (TextView) findViewById(R.id.tv_gesture_title);
        tipView = (TextView) findViewById(R.id.tv_tip);
        forgetGestureView = (TextView) findViewById(R.id.tv_forget_gesture);
        // Both links route to onClick, which tells them apart by view id.
        forgetGestureView.setOnClickListener(this);
        loginOtherView = (TextView) findViewById(R.id.tv_login_other);
        loginOtherView.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        // Defaults to levelOne when the launching intent carries no enterState.
        enterState = getIntent().getIntExtra("enterState", AppConstants.levelOne);
        phoneView.setText(UserPrefs.getInstance(this).getShowMobile());
        // The count is requested for today's date from DateUtils, the same key the listener writes
        // with after each failure.
        errorCount = UserPrefs.getInstance(this).getGestureErrorNums(DateUtils.getCurDate());
        // Zero means the day's tries are used up. Only the lockout tip is shown, and no answer is
        // handed to lockViewGroup.
        if (errorCount == 0) {
            tipView.setTextColor(getColor(R.color.kRedColor));
            tipView.setText("密码绘制错误次数过多,不能继续使用手势登录");
        } else {
            // The stored code is the comma-separated form saved by the listener, e.g. "1,4,7",
            // parsed here into {1,4,7} as the answer to match.
            String code = UserPrefs.getInstance(this).getGestureCode();
            if (!TextUtils.isEmpty(code)) {
                isSetting = false;
                String[] codes = code.split(",");
                int[] answer = new int[codes.length];
                for (int i = 0; i < answer.length; i++) {
                    answer[i] = Integer.parseInt(codes[i]);
                }
                lockViewGroup.setAnswer(answer);
            } else {
                // No stored code, so recording of a new pattern starts at once.
                startSetting(false);
            }
        }
    }

    /**
     * Enters recording mode with fresh buffers; isReset only picks the title. Also used to restart
     * after a mismatched confirmation.
     */
    private void startSetting(boolean isReset) {
        if (isReset) {
            titleView.setText("重置手势密码");
        } else {
            titleView.setText("设置手势密码");
        }
        isSetting = true;
        isFirstDraw = true;
        gestureBuffer = new StringBuffer();
        confirmBuffer = new StringBuffer();
    }

    private int[] parseGestureAnswer() {
        // Reads the buffer of the draw in progress. substring(1) drops the leading comma, so
        // ",1,4,7" becomes {1,4,7}.
        String[] ids = (isFirstDraw ? gestureBuffer : confirmBuffer).substring(1).split(",");
        int[] answers = new int[ids.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = Integer.parseInt(ids[i]);
        }
        return answers;
    }

    /**
     * Installs one listener whose callbacks branch on isSetting, so the same view serves both
     * recording and checking.
     */
    private void setGestureListener() {
        lockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int blockId) {
                // Blocks are only collected while recording; in checking mode only the matched
                // flag of onGestureEvent is used.
                if (isSetting) {
                    if (isFirstDraw) {
                        gestureBuffer.append(",").append(blockId);
                    } else {
                        confirmBuffer.append(",").append(blockId);
                    }
                }
            }

            @Override
            public void onGestureEvent(boolean matched) {
                if (isSetting) {
                    // Gestures with fewer than 4 blocks are rejected with a toast and dropped.
                    if (parseGestureAnswer().length < 4) {
                        Toast.makeText(GestureLockActivity.this, "至少输入4个点", Toast.LENGTH_SHORT).show();
                        (isFirstDraw ? gestureBuffer : confirmBuffer).setLength(0);
                    } else {
                        // First valid draw: switch to the confirm step, so the next draw fills
                        // confirmBuffer.
                        if (isFirstDraw) {
                            tipView.setTextColor(getColor(R.color.kTwoLevelColor));
                            tipView.setText("请再次绘制手势密码");
                            isFirstDraw = false;
                        } else {
                            // Both strings keep their leading comma, so they are equal only when
                            // the same blocks were drawn in the same order.
                            if (gestureBuffer.toString().equals(confirmBuffer.toString())) {
                                tipView.setText("手势密码设置成功");
                                // Saved without the leading comma, the form setupData splits and
                                // parses. SelectEvent(true) is posted before the screen closes.
                                UserPrefs.getInstance(GestureLockActivity.this).saveGestureCode(gestureBuffer.substring(1));
                                EventBus.getDefault().post(new SelectEvent(true));
                                finish();
                            } else {
                                tipView.setTextColor(getColor(R.color.kRedColor));
                                tipView.setText("两次密码设置不一致,请重新绘制");
                                // A mismatch discards both draws and starts over from the first
                                // draw.
                                startSetting(false);
                            }
                        }
                    }
                } else {
                    // With no tries left today even the right pattern no longer unlocks.
                    if (matched && errorCount > 0) {
                        finish();
                    } else {
                        tipView.setTextColor(getColor(R.color.kRedColor));
                        // Example: with 5 tries left, a wrong pattern leaves 4, which is shown in
                        // the tip and saved for today. The failure that reaches 0 stores 0, which
                        // setupData then treats as locked out.
                        errorCount--;
                        if (errorCount > 0) {
                            tipView.setText("密码绘制误,您还可以输入" + errorCount + "次");
                            UserPrefs.getInstance(GestureLockActivity.this).saveGestureErrorNums(DateUtils.getCurDate(), errorCount);
                        } else {
                            tipView.setText("密码绘制错误次数过多,不能继续使用手势登录");
                            UserPrefs.getInstance(GestureLockActivity.this).saveGestureErrorNums(DateUtils.getCurDate(), 0);
                        }
                    }
                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {
                // Only reported in checking mode; recording ignores this callback.
                if (!isSetting) {
                    Toast.makeText(GestureLockActivity.this, "密码输入错误,请联系管理员", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Shown after a login reached through the forget link. Both buttons clear the stored code:
     * reset then records a new pattern here, and cancel closes the screen. The dialog is not
     * cancelable, so one of the two must be chosen.
     */
    private void showResetDialog() {
        new AlertDialog.Builder(GestureLockActivity.this)
                .setTitle("提示")
                .setMessage("是否重置手势密码?")
                .setPositiveButton("重置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserPrefs.getInstance(GestureLockActivity.this).saveGestureCode("");
                        startSetting(true);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserPrefs.getInstance(GestureLockActivity.this).saveGestureCode("");
                        finish();

                    }
                }).setCancelable(false).create().show();
    }

    //登录监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEvent(LoginStateEvent loginStateEvent) {
        // Only login-in events act; logout events reach this handler and are ignored.
        if (loginStateEvent.isLoginIn() || loginStateEvent.isLoginOut()) {
            if (loginStateEvent.isLoginIn()) {
                // levelTwo is set by the forget link. A login from there moves to levelThree,
                // which lets back finish this screen, and offers a reset; a login from any other
                // path just closes this screen.
                if (enterState == AppConstants.levelTwo) {
                    enterState = AppConstants.levelThree;
                    showResetDialog();
                } else {
                    finish();
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // levelFive and levelThree close only this screen. Every other entry path calls
        // ActivityStack.clear() instead, and super.onBackPressed is not called.
        if (enterState == AppConstants.levelFive || enterState == AppConstants.levelThree) {
            finish();
        } else {
            ActivityStack.getInstance().clear();
        }
    }

    @Override
    public void onClick(View v) {
        // Each link records why login was opened before starting it, so onLoginStateEvent can
        // react to the result.
        switch (v.getId()) {
            case R.id.tv_forget_gesture:
                enterState = AppConstants.levelTwo;
                Navigator.startLogin(this);
                break;
            case R.id.tv_login_other:
                enterState = AppConstants.levelFour;
                Navigator.startLogin(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so that login events posted while this screen exists
        // reach onLoginStateEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_gesture_lock);
        // Views must be found before setupData writes texts and the answer into them.
        setupViews();
        setGestureListener();
        setupData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps enterState, possibly changed by onClick or the login event, across recreation;
        // restoreState reads it back.
        outState.putInt("enterState", enterState);
    }
}

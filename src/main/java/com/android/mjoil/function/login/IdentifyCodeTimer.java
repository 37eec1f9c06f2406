/*
 * Counts down on a verification-code TextView: each tick keeps it unclickable with the pressed
 * background and shows the whole seconds left, and finishing restores the prompt text,
 * clickability and normal background.
 */
package com.android.mjoil.function.login;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.android.mjoil.R;

/**
 * 功能描述：验证码倒计时
 */

public class IdentifyCodeTimer extends CountDownTimer {
    private TextView textView;

    public IdentifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.bg_identify_code_normal);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59400 ms left shows "59s".
        textView.setText((millisUntilFinished / 1000) + "s");
        textView.setBackgroundResource(R.drawable.bg_identify_code_press);
    }
}

/*
 * Shows the outcome of a withdrawal from the intent extras: a success flag, the amount as a
 * string, and a failure message. onCreate binds the views before setupData fills them, because
 * setupData writes into those views. The home button hands navigation to
 * ActivityStack.clearBottom, and the record button only finishes this screen.
 */
package com.android.mjoil.function.my.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.base.ActivityStack;
import com.android.mjoil.base.BaseActivity;

/**
 * 提现结果
 */

public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView resultText;
    private TextView resultTipText;
    private TextView valueText;
    private Button homeButton;
    private Button recordButton;

    private String withdrawAmount;
    private boolean success;
    private String failMessage;

    /**
     * Styles the text from index to the end in red. It sets a size of 18 dp (the true flag means
     * density-independent units) from index + 1 to the end. index + 1 must not exceed the text
     * length, or setSpan throws.
     */
    private SpannableString buildAmountSpan(String balance,int index){
        SpannableString spanString = new SpannableString(balance);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.kRedColor));
        spanString.setSpan(span, index, balance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18,true);
        spanString.setSpan(sizeSpan,index + 1 , balance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public String titleName() {
        return getString(R.string.withdraw_resault_title);
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public void titleBarLeftEvent() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);

        initTitleBarFragment();
        setupViews();
        setupData();
    }

    @Override
    protected void setupViews() {
        resultText = (TextView) findViewById(R.id.tv_result);
        resultTipText = (TextView) findViewById(R.id.tv_result_tip);
        valueText = (TextView) findViewById(R.id.tv_value);
        homeButton = (Button) findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this);
        recordButton = (Button) findViewById(R.id.btn_record);
        recordButton.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        withdrawAmount = getIntent().getStringExtra("withdrawAmount");
        // When the extra is missing, success defaults to false, so the failure branch is shown.
        success = getIntent().getBooleanExtra("success",false);
        failMessage = getIntent().getStringExtra("failMessage");
        if (success){
            resultText.setText(getString(R.string.withdraw_resault_success));
            resultTipText.setText(getString(R.string.withdraw_resault_success_tip));
            Drawable drawable = ContextCompat.getDrawable(this,R.mipmap.withdraw_success);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its intrinsic minimum size first; without them the icon would have no size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            resultText.setCompoundDrawables(drawable,null,null,null);
        }else{
            resultText.setText(getString(R.string.withdraw_resault_fail));
            Drawable drawable = ContextCompat.getDrawable(this,R.mipmap.withdraw_fail);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            resultText.setCompoundDrawables(drawable,null,null,null);
            // On failure the tip line shows the message passed by the caller instead of the fixed
            // success tip.
            resultTipText.setText(failMessage);
        }
        // In "提现金额  ¥ ", index 6 is the ¥ sign. The red colour therefore starts at ¥, and the
        // larger size starts at the space after it and covers the amount. A missing amount extra
        // is concatenated as "null".
        valueText.setText(buildAmountSpan("提现金额  ¥ " + withdrawAmount, 6));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_home:
                // The home button does not call finish here; closing screens is left to
                // ActivityStack.
                ActivityStack.getInstance().clearBottom();
                break;
            case R.id.btn_record:
                finish();
                break;
        }
    }

}

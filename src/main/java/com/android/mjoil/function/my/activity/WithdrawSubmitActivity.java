/*
 * Confirms a withdrawal for one order. It reads the amount and order id from the intent, asks the
 * presenter for the bank card tied to that order, shows the card masked, and sends the withdrawal
 * when submit is tapped. The order in onCreate matters: setupViews, then setupData, then
 * loadBankInfo, because the request needs orderId and the callbacks write into the views.
 * bankInfocomplete fills the bank fields that a tap on the card row forwards to the bank cards
 * screen. complete posts a WithdrawEvent on success, opens the result screen in both cases, and
 * finishes.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.util.Navigator;
import com.android.mjoil.util.CommonUtils;
import com.android.mjoil.function.my.event.WithdrawEvent;
import com.android.mjoil.function.my.wallet.BankCardInfo;
import com.android.mjoil.function.my.profile.BankInfoContract;
import com.android.mjoil.function.my.profile.BankInfoPresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现并提交
 */

public class WithdrawSubmitActivity extends BaseActivity implements View.OnClickListener, BankInfoContract.ViewCallback {

    private TextView amountText;
    private LinearLayout bankCardLayout;
    private ImageView bankIcon;
    private TextView bankInfoText;
    private Button submitButton;

    private BankInfoPresenter presenter;
    private double withdrawAmount;//提现金额
    private String orderId;
    private String bankId;
    private String bankCardNo;//银行卡卡号
    private String bankName;//银行卡银行名称
    private String bankCardType;

    @Override
    public String titleName() {
        return getString(R.string.withdraw);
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
        setContentView(R.layout.activity_withdraw_submit);

        initTitleBarFragment();
        setupViews();
        setupData();
        // This runs after setupData so that orderId is already read from the intent when the
        // request is built.
        loadBankInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the presenter was never created.
        if (presenter != null){
            presenter.detachView();
        }
    }

    @Override
    protected void setupViews() {
        amountText = (TextView) findViewById(R.id.tv_je_value);
        bankCardLayout = (LinearLayout) findViewById(R.id.ll_roll_out_bank_card);
        bankCardLayout.setOnClickListener(this);
        bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
        bankInfoText = (TextView) findViewById(R.id.tv_bank_info);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * 加载银行卡信息
     */
    private void loadBankInfo() {
        // The presenter is created only here. submitWithdraw uses it without a check, so it relies
        // on this method having run in onCreate.
        if (presenter == null) {
            presenter = new BankInfoPresenter();
            presenter.attachView(this);
        }
        HashMap conditions = new HashMap<>();
        conditions.put("act", "user_carry_bank");
        conditions.put("order_id", orderId);
        presenter.bankInfo(this, conditions);
    }

    /**
     * 提现
     */
    private void submitWithdraw() {
        HashMap conditions = new HashMap<>();
        conditions.put("act", "user_carry");
        conditions.put("order_id", orderId);
        presenter.submit(this, conditions);
    }

    @Override
    public void bankInfocomplete(boolean result, Object data) {
        if (result) {
            BankCardInfo info = (BankCardInfo) data;
            BankCardInfo.BankCardDetail bankCard = info.getUser_bank();
            if (bankCard != null) {
                bankCardNo = bankCard.getBankcard();
                bankId = bankCard.getBank_id();
                bankName = bankCard.getBank_name();
            }
            // Example: card "6222021234567890" shows as bankName + " ****7890". A card of 4 or
            // fewer characters leaves the text unchanged but still hides the icon. If no card came
            // back, the fields stay null and nothing changes.
            if (!TextUtils.isEmpty(bankCardNo)) {
                if (bankCardNo.length() > 4) {
                    String bankCardNum = " ****" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
                    bankInfoText.setText(bankName + bankCardNum);
                }
                bankIcon.setVisibility(View.GONE);
            }
        } else {
            // On failure the data is treated as the error message string.
            String errorMessage = (String) data;
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void complete(boolean result, Object data) {
        if (result) {
            // The event is posted before the result screen opens, so subscribers learn of the
            // successful withdrawal. The success path passes an empty failure message.
            EventBus.getDefault().post(new WithdrawEvent(true));
            Navigator.startWithdrawResultActivity(this, true, CommonUtils.formatDouble2(withdrawAmount), "");
        } else {
            String errorMessage = (String) data;
            Navigator.startWithdrawResultActivity(this, false, CommonUtils.formatDouble2(withdrawAmount), errorMessage);
        }
        // Finishes in both branches, so going back from the result screen does not return to this
        // form.
        finish();
    }

    @Override
    protected void setupData() {
        // Defaults to 0 when the extra is missing. The same formatDouble2 output is shown here and
        // passed to the result screen.
        withdrawAmount = getIntent().getDoubleExtra("withdrawAmount",0);
        amountText.setText(CommonUtils.formatDouble2(withdrawAmount) + " 元");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_roll_out_bank_card:
                // Passes the current bank fields, which are still null if the bank info has not
                // loaded or returned no card.
                Navigator.startBankCardsActivity(v.getContext(),bankId,bankCardNo,bankName,bankCardType);
                break;
            case R.id.btn_submit:
                submitWithdraw();
                break;
        }
    }
}

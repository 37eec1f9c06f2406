/*
 * Collects a bank card number, holder name, ID number and phone number, checks them, and sends
 * them to a BankCardPresenter as a request map whose "act" is "user_bank". onCreate builds the
 * views and then attaches the presenter to this activity. A tap on the submit button runs the
 * checks and, if all of them pass, calls the presenter. The presenter reports back through
 * complete. That shows the returned message and, on success, posts a BankCardsEvent, marks the
 * user as authenticated in UserPrefs and closes the screen.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.event.BankCardsEvent;
import com.android.mjoil.function.my.profile.BankCardContract;
import com.android.mjoil.function.my.profile.BankCardPresenter;
import com.android.mjoil.widget.ClearTextInputEditText;
import com.blankj.utilcode.utils.RegexUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡
 */
public class AddBankCardsActivity extends BaseActivity implements View.OnClickListener, BankCardContract.ViewCallback {
    /**
     * 银行卡号
     */
    private ClearTextInputEditText bankNumInput;
    /**
     * 姓名
     */
    private ClearTextInputEditText bankNameInput;
    /**
     * 身份证号
     */
    private ClearTextInputEditText bankIdInput;
    /**
     * 绑定的手机号
     */
    private ClearTextInputEditText bankPhoneInput;
    /**
     * 提交
     */
    private Button submitButton;

    /**
     * Created and attached in initPresenter; submitBankCard uses it with no null check, so it
     * relies on onCreate having run initPresenter.
     */
    private BankCardPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because findViewById there looks up views in
        // this layout.
        setContentView(R.layout.activity_add_bank_cards);
        initTitleBarFragment();
        setupViews();
        initPresenter();
    }

    /**
     * Attaching this activity as the view is what routes the presenter's result back into
     * complete.
     */
    private void initPresenter() {
        presenter = new BankCardPresenter();
        presenter.attachView(this);
    }

    /**
     * Finds the four input fields and registers this activity as the submit button's only click
     * listener.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        bankNumInput = (ClearTextInputEditText) findViewById(R.id.tet_bank_num);
        bankNameInput = (ClearTextInputEditText) findViewById(R.id.tet_bank_name);
        bankIdInput = (ClearTextInputEditText) findViewById(R.id.tet_bank_id);
        bankPhoneInput = (ClearTextInputEditText) findViewById(R.id.tet_bank_phone);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    /** 判断银行卡信息
     * 然后提交
     */
    private void submitBankCard(){
        // The checks run in the order card number, name, ID, phone; the first one that fails shows
        // its toast and stops, so one tap gives at most one message. For example, an empty card
        // number with a valid ID shows only the card-number prompt.
        String bankCardNo = bankNumInput.getText().toString();
        if(TextUtils.isEmpty(bankCardNo)){
            Toast.makeText(this, "请输入"+getString(R.string.bank_cards_hint), Toast.LENGTH_SHORT).show();
        }else{
            String name = bankNameInput.getText().toString();
            if(TextUtils.isEmpty(name)){
                Toast.makeText(this, getString(R.string.bank_cards_name_hint), Toast.LENGTH_SHORT).show();
            }else{
                String id = bankIdInput.getText().toString();
                if(TextUtils.isEmpty(id)){
                    Toast.makeText(this, getString(R.string.bank_cards_id_hint), Toast.LENGTH_SHORT).show();
                }else if(RegexUtils.isIDCard15(id)||RegexUtils.isIDCard18(id)){
                    String phone = bankPhoneInput.getText().toString();
                    if(TextUtils.isEmpty(phone)){
                       Toast.makeText(this, getString(R.string.bank_cards_phone_hint), Toast.LENGTH_SHORT).show();
                    }else if(RegexUtils.isMobileExact(phone)){
                        // The keys are the request parameter names passed to the presenter, and
                        // "act" selects the server action.
                        HashMap<String, String> card = new HashMap<>();
                        card.put("act", "user_bank");
                        card.put("bankcard", bankCardNo);
                        card.put("real_name", name);
                        card.put("phone", phone);
                        card.put("id_no", id);
                        // No toast is shown here; the outcome arrives through complete.
                        presenter.addBankCards(this, card);
                    }else{
                        Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, "请输入正确身份证号", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view wired to this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.btn_submit:
                submitBankCard();
                break;
        }
    }

    @Override
    public String titleName() {
        return getString(R.string.add_bank_cards_title);
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public void titleBarLeftEvent() {
        onBackPressed();
    }

    @Override
    public void complete(boolean isSuccess, Object obj) {
        // obj is cast to String on both outcomes, so the presenter must pass a message string
        // whether or not the call succeeded.
        Toast.makeText(this, (String)obj, Toast.LENGTH_SHORT).show();
        if(isSuccess){
            // This screen posts BankCardsEvent(true, false) and sets authentication to true before
            // finishing, so listeners and the stored flag are both updated before the screen
            // closes.
            EventBus.getDefault().post(new BankCardsEvent(true,false));
            UserPrefs.getInstance(this).setIsAuthentication(true);
            finish();
        }
    }
}

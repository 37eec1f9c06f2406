/*
 * Collects a fuel card number, holder name and mobile number, checks them locally and sends an
 * "oil_bind" request through AddCardPresenter. onCreate reads the setDefault extra, wires the
 * views, preselects the iv_zsh card type and then creates and attaches the presenter, which
 * onDestroy detaches. The chosen type is kept in cardType and decides how long the card number
 * must be. When the presenter reports success through complete, a CardStatus event is posted on
 * the default EventBus so that listening screens can reload, and this screen closes.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardStatus;
import com.android.mjoil.function.refuel.fuelCardRecharge.presenter.AddCardContract;
import com.android.mjoil.function.refuel.fuelCardRecharge.presenter.AddCardPresenter;
import com.blankj.utilcode.utils.RegexUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:	加油卡添加界面
 */
public class FuelCardAddActivity extends BaseActivity implements View.OnClickListener, AddCardContract.AddCardView {

    ImageView zsyIcon;
    ImageView zshIcon;
    EditText cardNumberEdit;
    EditText peopleNameEdit;
    EditText phoneEdit;
    Button saveButton;

    /**
     * Holds AppConstants.typeOne or typeTwo; it is sent as the "type" parameter and decides which
     * card number length submitCard requires.
     */
    int cardType = AppConstants.typeOne;//卡种种类

    /**
     * Copied from the "setDefault" intent extra (false when the extra is absent) and sent as
     * is_default "1" or "0".
     */
    boolean isDefault;

    AddCardPresenter presenter;


    /**
     * Any id other than R.id.iv_zsh selects typeOne. The chosen icon gets its selected image and
     * the other icon gets its normal drawable.
     */
    private void selectCardType(int id) {
        if (id == R.id.iv_zsh) {
            zshIcon.setImageResource(R.mipmap.fuel_add_card_zsh_s);
            zsyIcon.setImageResource(R.drawable.fuel_card_select_zsy);
            cardType = AppConstants.typeTwo;
        } else {
            zsyIcon.setImageResource(R.mipmap.fuel_add_card_zsy_s);
            zshIcon.setImageResource(R.drawable.fuel_card_select_zsh);
            cardType = AppConstants.typeOne;
        }
    }

    private void initPresenter() {
        presenter = new AddCardPresenter();
        presenter.attachView(this);
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so nothing is sent until
     * every field passes. Example: with typeTwo, a 16-digit number fails the 19-length check and
     * no request is made.
     */
    private void submitCard() {
        String cardNumber = cardNumberEdit.getText().toString();
        if (TextUtils.isEmpty(cardNumber)) {
            Toast.makeText(this, getString(R.string.card_number_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (cardType == AppConstants.typeTwo && cardNumber.length() != 19) {
            Toast.makeText(this, getString(R.string.card_number_zsh), Toast.LENGTH_SHORT).show();
            return;
        }
        if (cardType == AppConstants.typeOne && cardNumber.length() != 16) {
            Toast.makeText(this, getString(R.string.card_number_zsy), Toast.LENGTH_SHORT).show();
            return;
        }

        String peopleName = peopleNameEdit.getText().toString();

        if (TextUtils.isEmpty(peopleName)) {
            Toast.makeText(this, getString(R.string.card_people_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入" + getString(R.string.card_people_phone_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        // Empty input has already been rejected above, so only non-empty strings reach here, and
        // they must match RegexUtils' exact mobile pattern.
        if (!RegexUtils.isMobileExact(phone)) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The card number, name and phone are sent exactly as typed, without trimming.
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "oil_bind");
        params.put("cardno", cardNumber);
        params.put("type", String.valueOf(cardType));
        params.put("phone", phone);
        params.put("name", peopleName);
        params.put("is_default", isDefault ? "1" : "0");
        presenter.addCard(this, params);


    }


    @Override
    protected void setupViews() {
        super.setupViews();

        zsyIcon = (ImageView) findViewById(R.id.iv_zsy);
        zsyIcon.setOnClickListener(this);
        zshIcon = (ImageView) findViewById(R.id.iv_zsh);
        zshIcon.setOnClickListener(this);

        cardNumberEdit = (EditText) findViewById(R.id.et_fuel_cards_num);
        peopleNameEdit = (EditText) findViewById(R.id.et_fuel_cards_people);
        phoneEdit = (EditText) findViewById(R.id.et_fuel_cards_people_phone);

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void complete(boolean success, Object object) {
        // The object is cast to String on both paths, so the presenter passes a message string for
        // success and for failure.
        Toast.makeText(this, (String) object, Toast.LENGTH_LONG).show();
        if (success) {
            CardStatus cardStatus = new CardStatus();
            EventBus.getDefault().post(cardStatus);
            finish();
        }
    }

    @Override
    protected void setupData() {
        super.setupData();
        isDefault = getIntent().getBooleanExtra("setDefault", false);
    }

    @Override
    public void onClick(View view) {
        // Only iv_zsh changes the card type. Tapping iv_zsy shows a tip and leaves cardType alone,
        // so after onCreate it stays typeTwo.
        switch (view.getId()) {
            case R.id.iv_zsh:
                selectCardType(view.getId());
                break;
            case R.id.iv_zsy:
                Toast.makeText(view.getContext(), view.getContext().getString(R.string.fuel_cards_add_zsy_tip), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_save:
                submitCard();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_card_add);
        initTitleBarFragment();
        // setupData runs before setupViews, so isDefault is already read when the save button is
        // wired.
        setupData();
        setupViews();
        selectCardType(R.id.iv_zsh);
        initPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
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
        return getResources().getString(R.string.title_add_fuel_cards);
    }
}

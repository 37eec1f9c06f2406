/*
 * Shows one bound bank card described by Intent extras, with its number masked down to the last
 * four characters, and lets the user unbind it. onCreate reads the extras in setupData before
 * setupViews, because setupViews writes those values into the views. The unbind button sends the
 * card id with act "user_bank" to a CardDeletePresenter, which answers through complete. On
 * success, complete posts a BankCardsEvent, clears the authentication flag in UserPrefs and closes
 * the screen.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.event.BankCardsEvent;
import com.android.mjoil.function.my.profile.CardDeleteContract;
import com.android.mjoil.function.my.profile.CardDeletePresenter;
import com.android.mjoil.util.ImageLoader;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 银行管理
 */
public class BankCardsActivity extends BaseActivity implements View.OnClickListener, CardDeleteContract.ViewCallback {
    /**
     * 银行名称
     */
    private TextView bankNameView;
    /**
     * 银行卡号
     */
    private TextView bankNumView;
    /**
     * 解绑
     */
    private Button deleteButton;
    /**
     * 银行Icon
     */
    private ImageView bankIconView;

    /**
     * Filled from the "cardId", "cardNum", "bankName" and "bankIcon" extras in setupData; each is
     * null if its extra is absent.
     */
    private String cardId;
    private String cardNum;
    private String bankName;
    private String bankIcon;

    private CardDeletePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_cards);
        initTitleBarFragment();
        // setupData must come first, because setupViews reads cardNum and bankName, and
        // cardNum.length() would throw if cardNum were still null.
        setupData();
        setupViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new CardDeletePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void setupViews() {
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        bankNumView = (TextView) findViewById(R.id.tv_bank_num);
        bankIconView = (ImageView) findViewById(R.id.iv_bank_icon);
        deleteButton = (Button) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);

        bankNameView.setText(bankName);
        // Keeps "**** " plus the last four characters, so "6222020200112233" becomes "**** 2233";
        // a number of four or fewer characters is shown unchanged. The field is overwritten, so
        // the full number is not kept after this.
        if (cardNum.length() > 4) {
            cardNum = "**** " + cardNum.substring(cardNum.length() - 4, cardNum.length());
        }
        bankNumView.setText(cardNum);
        // Loads the bankIcon extra into the icon view through the app's ImageLoader.
        ImageLoader.getInstance(this).displayImage(bankIcon, bankIconView);
    }

    /**
     * 解绑银行卡
     */
    private void deleteCard() {
        // Uses the same "act" value as the add screen but sends only card_id, taken from the
        // intent, instead of the card details.
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "user_bank");
        map.put("card_id", cardId);
        presenter.delete(this, map);
    }

    @Override
    protected void setupData() {
        super.setupData();
        cardId = getIntent().getStringExtra("cardId");
        cardNum = getIntent().getStringExtra("cardNum");
        bankName = getIntent().getStringExtra("bankName");
        bankIcon = getIntent().getStringExtra("bankIcon");
    }

    @Override
    public String titleName() {
        return getString(R.string.bank_cards);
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
    public void onClick(View v) {
        // Only the unbind button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_del:
                deleteCard();
                break;
        }
    }

    @Override
    public void complete(boolean isSuccess, Object obj) {
        // obj is cast to String, so the presenter must pass a message on both outcomes.
        Toast.makeText(this, (String)obj, Toast.LENGTH_SHORT).show();
        if(isSuccess){
            // Posts BankCardsEvent(false, true) and clears the authentication flag, the reverse of
            // what the add-card screen sets.
            EventBus.getDefault().post(new BankCardsEvent(false,true));
            UserPrefs.getInstance(this).setIsAuthentication(false);
            finish();
        }
    }
}

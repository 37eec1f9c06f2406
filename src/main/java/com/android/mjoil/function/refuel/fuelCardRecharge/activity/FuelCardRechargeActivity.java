/*
 * Shows the user's last-used fuel card, or an entry for adding one, above a discount picker, and
 * turns the chosen card, monthly amount and discount into a recharge order. loadDiscountInfo
 * creates OidPresenter on first use and requests "oil_index". complete then rebuilds
 * cardsContainer from the reply and stores the intro link and the selected card. The request runs
 * again on every onResume, on a CardStatus event and on login or logout; the EventBus registration
 * is made in onCreate and dropped in onDestroy. DiscountRechargeView calls
 * refreshRechargeDiscountSaveMoney to update the savings text, and submitRecharge reads the
 * picker's state when the button is pressed.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.RechargeInfoResponse;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardStatus;
import com.android.mjoil.function.refuel.fuelCardRecharge.presenter.OidContract;
import com.android.mjoil.function.refuel.fuelCardRecharge.presenter.OidPresenter;
import com.android.mjoil.function.refuel.fuelCardRecharge.widget.AddCardEntryView;
import com.android.mjoil.function.refuel.fuelCardRecharge.widget.CardHeadView;
import com.android.mjoil.function.refuel.fuelCardRecharge.widget.DiscountRechargeView;
import com.android.mjoil.util.CommonUtils;
import com.android.mjoil.util.Navigator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:	加油卡充值界面
 */
public class FuelCardRechargeActivity extends BaseActivity implements View.OnClickListener, OidContract.OidView, DiscountRechargeView.RefreshCallBack {

    TextView explainView;
    TextView saveMoneyText;
    Button rechargeButton;

    LinearLayout cardsContainer;
    AddCardEntryView noCardView;
    CardHeadView lastCardView;

    OidPresenter presenter;

    String introHtml;
    private DiscountRechargeView discountView;
    /**
     * Set in submitRecharge from the picker just before the order screen opens.
     */
    RechargeInfoResponse.DiscountOption selectedDiscount;
    /**
     * The card an order will use. Null means no card is bound, and submitRecharge reports that
     * with a toast.
     */
    RechargeInfoResponse.LastCard selectedCard;
    /**
     * Monthly amount taken from the picker. It is also saved and restored across state loss under
     * the "rechargeMoney" key.
     */
    int rechargeMoney;

    /**
     * 展示最近充值的加油卡
     */
    private void addLastCardView(RechargeInfoResponse.LastCard lastCard) {
        // A CardHeadView is added even when lastCard is null. In that case it gets no card bean,
        // and selectedCard keeps its previous value.
        lastCardView = new CardHeadView(this);
        if (lastCard != null) {
            selectedCard = lastCard;
            lastCardView.setCardBean(lastCard);
        }
        cardsContainer.addView(lastCardView.getView());
    }

    private void addDiscountView(RechargeInfoResponse response) {
        // Each load creates a new picker and replaces the old reference. This activity is
        // registered as the picker's callback for savings updates.
        discountView = new DiscountRechargeView(this);
        discountView.setOnRefreshRechargeDiscountMoneyCallBack(this);
        discountView.setData(response);

        cardsContainer.addView(discountView.getView());
    }

    private void loadDiscountInfo() {
        // Lazy creation lets repeated loads from onResume and from events reuse one attached
        // presenter.
        if (presenter == null) {
            presenter = new OidPresenter();
            presenter.attachView(this);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "oil_index");
        presenter.oidIndex(this, params);
    }

    /**
     * 展示添加加油卡界面
     */
    private void addNoCardView() {
        noCardView = new AddCardEntryView(this);
        cardsContainer.addView(noCardView.getView());
    }

    private String sampleDiscountJson = "{\n" +
            "\t\"response_code\": 1,\n" +
            "\t\"show_err\": \"\\u83b7\\u53d6\\u6298\\u6263\\u6570\\u636e\\u6210\\u529f\",\n" +
            "\t\"discount_info\": [{\n" +
            "\t\t\"id\": \"2\",\n" +
            "\t\t\"discount\": \"9.0\",\n" +
            "\t\t\"monthnum\": \"12\",\n" +
            "\t\t\"status\": \"1\",\n" +
            "\t\t\"sort\": \"10\",\n" +
            "\t\t\"is_delete\": \"0\",\n" +
            "\t\t\"create_time\": \"1490226796\",\n" +
            "\t\t\"update_time\": \"1495836428\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": \"6\",\n" +
            "\t\t\"discount\": \"9.95\",\n" +
            "\t\t\"monthnum\": \"0\",\n" +
            "\t\t\"status\": \"1\",\n" +
            "\t\t\"sort\": \"9\",\n" +
            "\t\t\"is_delete\": \"0\",\n" +
            "\t\t\"create_time\": \"1490897644\",\n" +
            "\t\t\"update_time\": \"1491517364\"\n" +
            "\t}],\n" +
            "\t\"default_money\": 1000,\n" +
            "\t\"default_discount_index\": 0,\n" +
            "\t\"intro_html\": \"http:\\/\\/h5.app.example\\/service\\/list6.html\",\n" +
            "\t\"act\": \"oil_index\"\n" +
            "}";

    /**
     * 充值
     */
    private void submitRecharge() {
        // Checks run in order: login first, then a bound card, then the picker's isAccord. A
        // logged-out user is sent to login without the card check, and when isAccord is false
        // nothing happens.
        if (UserPrefs.getInstance(this).isUserOnline()) {
            if (selectedCard != null) {//判断是否添加了油卡
                if (discountView.isAccord()) {//判断用户是否充值金额或者折扣
                    selectedDiscount = discountView.getSelectDiscountInfoModel();
                    rechargeMoney = discountView.getRechargeMoney();

                    // A monthnum of 0 or less counts as one recharge. Example: monthnum "0", 1000
                    // per month and discount "9.95" give totalMoney 1000 and actualMoney 995.
                    // Integer.parseInt and Float.parseFloat throw NumberFormatException on text
                    // that is not a number.
                    int rechargeNum = Integer.parseInt(selectedDiscount.getMonthnum()) > 0 ? Integer.parseInt(selectedDiscount.getMonthnum()) : 1;
                    int totalMoney = rechargeNum * rechargeMoney;
                    // Amount actually paid, with the discount on a 10-point scale. Example: 12
                    // months × 1000 = 12000, and 12000 × 9.0 / 10 = 10800, so 1200 is saved
                    // (totalMoney - actualMoney).
                    float actualMoney = totalMoney * Float.parseFloat(selectedDiscount.getDiscount()) / 10;
                    // Passes the order screen the amount paid, the amount saved, the month count,
                    // the monthly amount, the card fields and the discount id.
                    Navigator.startFuelCardsRechargeOrderActivity(this,
                            actualMoney, totalMoney - actualMoney,
                            rechargeNum, rechargeMoney,
                            selectedCard.getCardno(),
                            selectedCard.getType(),
                            selectedCard.getName(),
                            selectedCard.getId(),
                            selectedCard.getPhone(),
                            selectedDiscount.getId());

                }
            } else {
                Toast.makeText(this, "请先添加油卡", Toast.LENGTH_SHORT).show();
            }

        } else {
            Navigator.startLogin(this);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        rechargeMoney = savedInstanceState.getInt("rechargeMoney");
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        explainView = (TextView) findViewById(R.id.tv_explain);
        explainView.setOnClickListener(this);
        saveMoneyText = (TextView) findViewById(R.id.tv_fuel_save);
        rechargeButton = (Button) findViewById(R.id.btn_fuel_recharge);
        rechargeButton.setOnClickListener(this);
        cardsContainer = (LinearLayout) findViewById(R.id.ll_fuel_cards);
    }

    @Override
    public void complete(boolean success, Object object) {
        // The container is cleared first, so each reload replaces the card and picker views
        // instead of adding more. On failure it stays empty apart from the toast.
        cardsContainer.removeAllViews();
        if (success) {
            RechargeInfoResponse response = (RechargeInfoResponse) object;
            introHtml = response.getIntro_html();
            if (response.getLast_card() == null) {
                //如果返回数据中 LastCard == null 说明没有加油卡
                selectedCard = null;
                addNoCardView();
            } else {
                addLastCardView(response.getLast_card());
            }
            addDiscountView(response);
        } else {
            Toast.makeText(this, (String) object, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_explain:
                // Nothing happens until a successful load has set introHtml.
                if (!TextUtils.isEmpty(introHtml)) {
                    Navigator.startWebViewLoadActivity(this, getString(R.string.text_explain), introHtml);
                }
                break;
            case R.id.btn_fuel_recharge:
                submitRecharge();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load, so CardStatus and LoginStateEvent posts are received
        // while the screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_fuel_card_recharge);
        initTitleBarFragment();
        setupViews();
        loadDiscountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//添加加油卡后刷新数据
    public void onFuelCardAddEvent(CardStatus cardStatus) {
        if (cardStatus != null) {
            loadDiscountInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//用户登录或者登出后刷新数据
    public void onLoginStateEvent(LoginStateEvent loginStateEvent) {

        if (loginStateEvent.isLoginIn() || loginStateEvent.isLoginOut()) {
            loadDiscountInfo();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, including the first start after
        // the load in onCreate. Because complete clears the container each time, the last reply
        // handled decides what is shown.
        loadDiscountInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rechargeMoney", rechargeMoney);
    }

    /**
     * @param rechargeNum   充值的月份数
     * @param rechargeMoney 每个月的充值金额
     * @param discount      折扣数
     */
    @Override
    public void refreshRechargeDiscountSaveMoney(int rechargeNum, int rechargeMoney, float discount) {
        // The saved amount is totalMoney minus totalMoney × discount / 10. Example: 1 × 500 at
        // 9.95 gives 500 − 497.5 = 2.5, which CommonUtils.formatDouble formats between the two
        // string resources.
        int totalMoney = rechargeNum * rechargeMoney;
        saveMoneyText.setText(getString(R.string.sheng) + CommonUtils.formatDouble(totalMoney - totalMoney * discount / 10) + getString(R.string.recharge_unit));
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
        return getResources().getString(R.string.fuel_card_recharge_title);
    }
}

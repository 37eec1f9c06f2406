/*
 * Shows the confirmation screen for a fuel card recharge order and submits it. onCreate binds the
 * views and then copies the amounts, card details and discount id from the launching Intent into
 * fields. The show* methods then render those fields, so they must run after setupData. Tapping
 * buy sends the order parameters through a SubmitPresenter that is created on the first tap.
 * complete handles the outcome: on success the returned order id goes into the checkout URL and
 * the pay web page replaces this screen; on failure the result is shown as a toast.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.activity;

import android.content.Intent;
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
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.OrderResponse;
import com.android.mjoil.function.refuel.fuelCardRecharge.presenter.SubmitContract;
import com.android.mjoil.function.refuel.fuelCardRecharge.presenter.SubmitPresenter;
import com.android.mjoil.function.refuel.fuelCardRecharge.widget.QuestItemView;
import com.android.mjoil.function.refuel.fuelCardRecharge.widget.RechargeDetailPopup;
import com.android.mjoil.function.version.store.VersionPrefs;
import com.android.mjoil.util.CardUtils;
import com.android.mjoil.util.CommonUtils;
import com.android.mjoil.util.Navigator;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuelCardsRechargeOrderActivity extends BaseActivity implements View.OnClickListener, SubmitContract.SubmitView {

    /**
     * Container that showProblemList fills with a header row followed by one row per stored
     * question entry.
     */
    private LinearLayout questionLayout;
    private TextView termsView;
    /**
     * Amount per month, as labelled by showPriceText; defaults to 100 if the Intent lacks it, and
     * is sent as month_pre_money.
     */
    private int rechargeAmount;
    /**
     * Number of months; defaults to 1. It is only displayed and passed to the detail popup, not
     * sent with the order.
     */
    private int monthCount;
    /**
     * Amount to pay and amount saved, both taken as given from the Intent (default 0) rather than
     * computed here.
     */
    private float actualAmount;
    private float saveAmount;
    private TextView actualAmountView;
    /**
     * Declared as a TextView but holds the Button found by btn_buy; only its click listener is
     * used.
     */
    private TextView buyButton;
    private TextView infoView;
    private TextView saveInfoView;
    private TextView detailButton;
    /**
     * Created on the first detail tap and reused afterwards.
     */
    private RechargeDetailPopup rechargeDialog;

    private String cardsNum;
    private String cardsType;

    /**
     * Bound card id, sent as bind_id when submitting.
     */
    private String cardsId;
    private String cardsUserName;
    private String cardsPhone;
    private TextView tvCardUserName;
    private TextView tvPhone;
    /**
     * Sent unchanged as discount_id.
     */
    private String discountId;
    /**
     * Null until the first buy tap; onDestroy detaches it only if it was created.
     */
    private SubmitPresenter orderPresenter;

    private ImageView cardIconView;
    private TextView cardTitleView;
    private TextView cardNumView;

    @Override
    public void titleBarLeftEvent() {
        finish();
    }

    @Override
    public String titleName() {
        return getString(R.string.title_make_sure_order);
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        questionLayout = (LinearLayout) findViewById(R.id.ll_question);
        termsView = (TextView) findViewById(R.id.tv_terms_of_service);
        // The three clickable views all route to onClick, which switches on the view id.
        termsView.setOnClickListener(this);
        actualAmountView = (TextView) findViewById(R.id.tv_actualAmount);
        buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
        infoView = (TextView) findViewById(R.id.tv_info);
        saveInfoView = (TextView) findViewById(R.id.tv_saveInfo);
        detailButton = (TextView) findViewById(R.id.btn_detail);
        detailButton.setOnClickListener(this);
        cardIconView = (ImageView) findViewById(R.id.iv_fuel_cards);
        cardTitleView = (TextView) findViewById(R.id.tv_crads_title);
        cardNumView = (TextView) findViewById(R.id.tv_crads_num);
        tvCardUserName = (TextView) findViewById(R.id.tv_crads_user_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_terms_of_service:
                Navigator.startWebViewLoadActivity(this, getString(R.string.terms_of_service), UrlConfig.serviceDescriptionUrl);
                break;
            case R.id.btn_buy:
                submitOrder();
                break;
            case R.id.btn_detail:
                showDetailDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound and the Intent must be read before the show* calls; otherwise the
        // texts would use field defaults or hit null views.
        setContentView(R.layout.activity_fuel_cards_recharge_order);
        setupViews();
        setupData();
        initTitleBarFragment();
        showPriceText();
        showProblemList();
        showActualAmount();
        showCardInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only if the user tapped buy at least once.
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }
    }

    /**
     * 去支付
     */
    private void goToPay(int orderId) {

        // Example: with order id 42, checkoutUrl gets &order_id=42&crypt_user= appended, followed
        // by the value from getCryptUser.
        String url = UrlConfig.checkoutUrl
                + "&order_id=" + orderId
                + "&crypt_user=" + UserPrefs.getInstance(this).getCryptUser();

        Navigator.startPayWebActivity(this, getString(R.string.pay_manage), url);

        // Closing this screen means that returning from the pay page does not land back on the
        // confirmation.
        finish();
    }

    private void showPriceText() {
        CommonUtils.setMediumTypeface(this, infoView);
        // Example: rechargeAmount 100 and monthCount 6 give "100 元/月 x 6个月".
        infoView.setText(rechargeAmount + " 元/月 x " + monthCount + "个月");

        // The two %s slots are filled with the formatted actual and saved amounts, in that order.
        String info = "折后金额 %s 元" + "   |   " + "为您节省 %s 元";
        info = String.format(info, CommonUtils.formatDouble(actualAmount),
                CommonUtils.formatDouble(saveAmount));

        saveInfoView.setText(info);
    }

    private void showCardInfo() {
        // Only a cardsType equal to the string form of AppConstants.typeOne gets the first icon
        // and title; any other value, including null, gets the second set.
        if (String.valueOf(AppConstants.typeOne).equals(cardsType)) {
            cardIconView.setImageResource(R.mipmap.fuel_cards_icon_zsy);
            cardTitleView.setText(getString(R.string.fuel_cards_title_zsy));
        } else {
            cardIconView.setImageResource(R.mipmap.fuel_cards_icon_zsh);
            cardTitleView.setText(getString(R.string.fuel_cards_title_zsh));
        }

        // Empty or missing card fields leave the layout's default text in place.
        if (!TextUtils.isEmpty(cardsNum)) {
            cardNumView.setText(CardUtils.formatCardsNum(cardsNum));
        }

        if (!TextUtils.isEmpty(cardsUserName)) {
            tvCardUserName.setText(cardsUserName);
        }

        if (!TextUtils.isEmpty(cardsPhone)) {
            tvPhone.setText(CommonUtils.convertPhoneNum(cardsPhone));
        }
    }

    private void showActualAmount() {
        // Uses the same formatter as the savings line, so both show the paid amount in the same
        // form.
        String actualAmountText = "实付金额" + "  ¥ " + CommonUtils.formatDouble(actualAmount);
        actualAmountView.setText(actualAmountText);
    }

    private void showProblemList() {
        try {
            // The stored value is parsed as a JSON array of objects, each with title and page_url
            // strings; empty or absent storage adds nothing.
            String orderProblemJson = VersionPrefs.getInstance(this).getOrderProblemJson();
            if (!TextUtils.isEmpty(orderProblemJson)) {
                JSONArray jsonArr = new JSONArray(orderProblemJson);
                if (jsonArr != null && jsonArr.length() > 0) {

                    // The title row is added once, and only when there is at least one entry.
                    QuestItemView questItemView = new QuestItemView(this);
                    questItemView.setIsTitle(true);
                    View view = questItemView.getView();
                    questionLayout.addView(view);

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObject = jsonArr.getJSONObject(i);
                        questItemView = new QuestItemView(this);
                        // A missing title or page_url key throws and ends the loop; rows already
                        // added stay visible.
                        questItemView.setName(jsonObject.getString("title"),
                                jsonObject.getString("page_url"));
                        view = questItemView.getView();
                        questionLayout.addView(view);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void complete(boolean success, Object result) {
        // Both branches cast without checks: on success result must be an OrderResponse, and on
        // failure it must be a String message.
        if (success) {
            OrderResponse orderResponse = (OrderResponse) result;
            goToPay(orderResponse.getOrder_id());
        } else {
            Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setupData() {
        super.setupData();
        Intent intent = getIntent();
        // These defaults apply when the launching Intent omits a key: 100, 1 month, and zero for
        // both amounts.
        rechargeAmount = intent.getIntExtra("rechargeAmount", 100);
        monthCount = intent.getIntExtra("monthCount", 1);
        actualAmount = intent.getFloatExtra("actualAmount", 0f);
        saveAmount = intent.getFloatExtra("saveAmount", 0f);

        // String extras stay null when absent; showCardInfo skips the empty ones.
        cardsNum = intent.getStringExtra("cardsNum");
        cardsType = intent.getStringExtra("cardsType");
        cardsUserName = intent.getStringExtra("cardsUserName");
        cardsId = intent.getStringExtra("cardsId");
        cardsPhone = intent.getStringExtra("cardsPhone");
        discountId = intent.getStringExtra("discountId");
    }

    private void submitOrder() {

        // Created and attached once, then reused for later taps.
        if (orderPresenter == null) {
            orderPresenter = new SubmitPresenter();
            orderPresenter.attachView(this);
        }

        HashMap<String, String> params = new HashMap<>();
        // act selects the server action; the remaining keys carry the monthly amount, the discount
        // id and the bound card id.
        params.put("act", "oil_add_order");
        params.put("month_pre_money", String.valueOf(rechargeAmount));
        params.put("discount_id", discountId);
        params.put("bind_id", String.valueOf(cardsId));

        orderPresenter.submit(this, params);
    }

    private void showDetailDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeDetailPopup(this);
        }

        // Data is bound again on every show, so the reused popup reflects the current values.
        rechargeDialog.bindData(rechargeAmount,monthCount);
        // The popup is positioned relative to the ll_bottom view.
        rechargeDialog.show(findViewById(R.id.ll_bottom));
    }
}

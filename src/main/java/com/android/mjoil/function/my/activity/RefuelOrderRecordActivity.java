/*
 * Shows the detail of one refuel order: the bound card, a summary head with paid, total and
 * remaining amounts, and one row per monthly payment. onCreate reads the order id from the intent,
 * binds the views, attaches a DetailPresenter and sends one detail request. The reply arrives in
 * complete, which fills the card block, then the summary, then the rows. The remaining amount is
 * the origin money minus every month marked as recharged. The presenter is detached in onDestroy.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.function.my.profile.DetailContract;
import com.android.mjoil.function.my.profile.DetailPresenter;
import com.android.mjoil.function.my.view.RefuelRecordHeadView;
import com.android.mjoil.function.my.view.RefuelRecordItemView;
import com.android.mjoil.function.my.wallet.OilOrderInfo;
import com.android.mjoil.util.CardUtils;

import java.util.HashMap;
import java.util.List;

public class RefuelOrderRecordActivity extends BaseActivity implements View.OnClickListener, DetailContract.ViewCallback {
    private RefuelRecordHeadView summaryView;
    private DetailPresenter presenter;
    private LinearLayout contentLayout;
    private LinearLayout headLayout;
    private ImageView cardIcon;
    private TextView cardNameText;
    private TextView monthCountText;
    private TextView cardNumText;
    private ImageView backButton;

    private String orderId;

    /**
     * Adds one row per month in list order, numbered from 1. Each month whose recharge status is
     * "1" is subtracted from surplus; any other status shows as not recharged and leaves surplus
     * unchanged. Example: surplus 300 and months of 100 ("1"), 100 ("1") and 100 ("0") returns
     * 100. A money string that does not parse as a double makes parseDouble throw.
     */
    private double addRechargeRecords(double surplus, List<OilOrderInfo.PayMonthDetail> list) {
        for (int i = 0; i < list.size(); i++) {
            OilOrderInfo.PayMonthDetail detail = list.get(i);
            String rechargeStatus = detail.getRecharge_status();
            RefuelRecordItemView itemView = new RefuelRecordItemView(this);
            if ("1".equals(rechargeStatus)) {
                surplus -= Double.parseDouble(detail.getMoney());
                itemView.setIsRecharge(true);
            } else {
                itemView.setIsRecharge(false);
            }
            itemView.setTimes(i + 1);
            itemView.setRecharge(detail.getMoney());
            itemView.setDate(detail.getPay_date());
            contentLayout.addView(itemView.getView());
        }
        return surplus;
    }

    /**
     * Appends the summary head and then a title row to headLayout. summaryView is kept so that
     * complete can set the remaining amount once the rows are counted. Each call appends another
     * head.
     */
    private void showSummary(double amount, double total) {
        summaryView = new RefuelRecordHeadView(this);
        summaryView.setPayAmount(amount);
        summaryView.setTotalAmount(total);
        headLayout.addView(summaryView.getView());
        RefuelRecordItemView itemView = new RefuelRecordItemView(this);
        itemView.setIsTitle(true);
        headLayout.addView(itemView.getView());
    }

    /**
     * When bindInfo is null, the card block keeps its layout defaults. A type equal to
     * AppConstants.typeTwo, compared as a string, picks one icon; every other type gets the other
     * icon.
     */
    private void showCardInfo(OilOrderInfo.BindInfo bindInfo, String monthCount) {
        if (bindInfo != null) {
            if (String.valueOf(AppConstants.typeTwo).equals(bindInfo.getType())) {
                cardIcon.setImageResource(R.mipmap.fuel_cards_icon_zsh);
            } else {
                cardIcon.setImageResource(R.mipmap.fuel_cards_icon_zsy);
            }
            cardNameText.setText(bindInfo.getName());
            monthCountText.setText(monthCount + "个月");
            cardNumText.setText(CardUtils.formatCardsNum(bindInfo.getCardno()));
        }
    }

    /**
     * orderId comes from the intent in setupData and is null if the extra is absent. The reply
     * comes back through complete.
     */
    private void loadOrderDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "oil_order_detail_list");
        params.put("type", "1");
        params.put("order_id", orderId);
        presenter.detail(this, params);
    }

    private void initPresenter() {
        presenter = new DetailPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        cardIcon = (ImageView) findViewById(R.id.iv_icon);
        cardNameText = (TextView) findViewById(R.id.tv_cards_name);
        monthCountText = (TextView) findViewById(R.id.tv_month_count);
        cardNumText = (TextView) findViewById(R.id.tv_cards_num);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }

    /**
     * On success, data is an OilOrderInfo. On failure, it is a String message shown as a toast.
     * showSummary must run before setSurplusAmount because it creates summaryView. The paid amount
     * is total_money, while both the total and the starting surplus are origin_money.
     */
    @Override
    public void complete(boolean success, Object data) {
        if (success) {
            OilOrderInfo orderInfo = (OilOrderInfo) data;
            showCardInfo(orderInfo.getBind_info(), orderInfo.getOrder_info().getMonth_num());
            showSummary(Double.parseDouble(orderInfo.getOrder_info().getTotal_money()),
                    Double.parseDouble(orderInfo.getOrder_info().getOrigin_money()));
            // Example: origin_money 600 with two recharged months of 200 gives a remaining amount
            // of 200.
            double surplus = addRechargeRecords(Double.parseDouble(orderInfo.getOrder_info().getOrigin_money()),
                    orderInfo.getPay_month_detail());
            summaryView.setSurplusAmount(surplus);
        } else {
            Toast.makeText(this, (String) data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setupData() {
        super.setupData();
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.refuel_record);
        setStatusBarStyle(false);
        setContentView(R.layout.activity_refuel_order_record);
        // setupData comes first so orderId is set before the request. Views are bound and the
        // presenter is attached before loadOrderDetail sends it.
        setupData();
        setupViews();
        initPresenter();
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is always created in onCreate, so it is not null here.
        presenter.detachView();
    }
}

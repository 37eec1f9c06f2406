/*
 * Shows a bound fuel card's details and submits either a loss report or a card replacement for it,
 * chosen on a two-tab pager that holds the loss and change fragments. onCreate builds the views
 * and tabs, reads the bind id from the "cardId" extra, attaches an InfoSubmitPresenter and
 * immediately requests the card info with act "oil_prepare_loss". The presenter answers that info
 * request through complete and the submit through submitComplete. selectedTab, updated by the tab
 * listener, decides which fragment's inputs the submit button checks. Both kinds of submit send
 * act "oil_bind" with the bind id.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.expand.tablayout.StickyTabFragment;
import com.android.mjoil.expand.tablayout.TabCallbacks;
import com.android.mjoil.function.my.center.FuelCardChangeFragment;
import com.android.mjoil.function.my.center.FuelCardLossFragment;
import com.android.mjoil.function.my.profile.InfoSubmitPresenter;
import com.android.mjoil.function.my.profile.SubmitContract;
import com.android.mjoil.function.my.wallet.CardBindInfo;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardStatus;
import com.android.mjoil.util.CardUtils;
import com.android.mjoil.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 加油卡挂失更换
 */

public class FuelCardChangeLossActivity extends BaseActivity implements View.OnClickListener, SubmitContract.ViewCallback {

    /**
     * 卡Icon
     */
    private ImageView cardIconView;
    /**
     * 卡标题
     */
    private TextView titleView;
    /**
     * 手机号
     */
    private TextView phoneView;
    /**
     * 卡号
     */
    private TextView cardNumView;
    /**
     * 用户名字
     */
    private TextView userNameView;
    /**
     * 待充值金额
     */
    private TextView rechargeView;
    /**
     * 提交挂失，更换卡
     */
    private Button submitButton;

    /**
     * Used by loadInfo during onCreate and by onClick; onDestroy detaches it without a null check,
     * which relies on initPresenter having run.
     */
    private InfoSubmitPresenter presenter;

    /**
     * Bind id from the "cardId" extra, sent as bind_id in both the info and the submit requests.
     */
    private String bindId;

    /**
     * Tab index, with 0 for the loss tab and 1 for the change tab because that is the order they
     * are added. It starts at 0, so until the listener fires, a submit is checked against the loss
     * tab.
     */
    private int selectedTab;

    /**
     * Kept as fields so onClick can read the reason and card number inputs from the fragments.
     */
    private FuelCardLossFragment lossFragment;
    private FuelCardChangeFragment changeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_card_change_loss);
        initTitleBarFragment();
        setupViews();
        initTabs();
        // setupData and initPresenter must both run before loadInfo, which puts bindId into the
        // request and calls the presenter.
        setupData();
        initPresenter();
        loadInfo();
    }

    private void initPresenter() {
        if (null == presenter) {
            presenter = new InfoSubmitPresenter();
            presenter.attachView(this);
        }
    }

    /**
     * 根据bindId获取信息
     */
    private void loadInfo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("act", "oil_prepare_loss");
        param.put("bind_id", bindId);
        presenter.info(this, param);
    }

    /**
     * 初始化tabs
     */
    private void initTabs() {
        // Titles and fragments are added in the same order, so position 0 is loss and position 1
        // is change, matching the selectedTab test in onClick.
        List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.tab_fuel_card_loss));
        tabs.add(getString(R.string.tab_fuel_card_change));
        lossFragment = new FuelCardLossFragment();
        changeFragment = new FuelCardChangeFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(lossFragment);
        fragments.add(changeFragment);

        new StickyTabFragment.Builder(this)
                .setTabFragmentsList(fragments)
                .setTabsList(tabs)
                .setTabSpace(this, 60, 60)
                .setTabLayout((TabLayout) View.inflate(this, R.layout.refuel_order_tab_layout, null))
                .setFragmentSelectListener(new TabCallbacks.FragmentSelectListener() {
                    @Override
                    public void onFragmentSelectListener(int position, String title, Fragment fragment) {
                        // Only the position is stored; onClick uses it to pick which branch's
                        // checks run.
                        selectedTab = position;
                    }
                }).create();
    }

    @Override
    protected void setupViews() {
        titleView = (TextView) findViewById(R.id.tv_crads_title);
        phoneView = (TextView) findViewById(R.id.tv_crads_phone);
        cardNumView = (TextView) findViewById(R.id.tv_crads_num);
        userNameView = (TextView) findViewById(R.id.tv_crads_user_name);
        rechargeView = (TextView) findViewById(R.id.tv_wait_recharge);
        cardIconView = (ImageView) findViewById(R.id.iv_fuel_cards);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void complete(boolean isSuccess, Object obj) {
        // On failure nothing is shown and the card views keep their layout text; on success obj is
        // cast to CardBindInfo.
        if (isSuccess) {
            CardBindInfo info = (CardBindInfo) obj;
            String money = info.getCard_money();
            // The pending amount is shown only when non-empty, followed by the recharge unit
            // string, for example "100" plus that unit.
            if (!TextUtils.isEmpty(money)) {
                rechargeView.setText(money + getString(R.string.recharge_unit));
            }

            CardBindInfo.CardInfo cardInfo = info.getBind_arr();
            if (null != cardInfo) {
                // The type is compared as a string against AppConstants.typeTwo; only that value
                // gets the zsh icon and title, and any other value, null included, gets the zsy
                // ones.
                if (String.valueOf(AppConstants.typeTwo).equals(cardInfo.getType())) {
                    cardIconView.setImageResource(R.mipmap.fuel_cards_icon_zsh);
                    titleView.setText(getString(R.string.fuel_cards_title_zsh));
                } else {
                    cardIconView.setImageResource(R.mipmap.fuel_cards_icon_zsy);
                    titleView.setText(getString(R.string.fuel_cards_title_zsy));
                }

                // The phone and card number go through the CommonUtils and CardUtils formatters
                // before display; the name is shown as received.
                phoneView.setText(CommonUtils.convertPhoneNum(cardInfo.getPhone()));
                cardNumView.setText(CardUtils.formatCardsNum(cardInfo.getCardno()));
                userNameView.setText(cardInfo.getName());
            }
        }
    }

    @Override
    protected void setupData() {
        bindId = getIntent().getStringExtra("cardId");
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> param = new HashMap<>();
        // Loss branch: it needs a non-empty reason and sends is_loss "1" with loss_reason.
        if (selectedTab == 0) {
            String reason = lossFragment.getLossReason();
            if (TextUtils.isEmpty(reason)) {
                Toast.makeText(v.getContext(), "请输入挂失原因", Toast.LENGTH_SHORT).show();
                return;
            }
            param.put("is_loss", "1");
            param.put("loss_reason", reason);
        } else {
            // Change branch: the checks run in the order reason, new number, confirmation, match,
            // and the first one that fails shows its toast and returns before any request is sent.
            String changeReason = changeFragment.getChangeReason();
            if (TextUtils.isEmpty(changeReason)) {
                Toast.makeText(v.getContext(), "请输入换卡原因", Toast.LENGTH_SHORT).show();
                return;
            }

            String cardNum = changeFragment.getCardNum();
            if (TextUtils.isEmpty(cardNum)) {
                Toast.makeText(v.getContext(), getString(R.string.chage_num_hint), Toast.LENGTH_SHORT).show();
                return;
            }

            String confirmNum = changeFragment.getCardNumConfirm();
            if (TextUtils.isEmpty(confirmNum)) {
                Toast.makeText(v.getContext(), "请输入确认卡号", Toast.LENGTH_SHORT).show();
                return;
            }

            // Compared with String.equals, so the two numbers must match character for character;
            // "123" and "123 " count as different.
            if (!cardNum.equals(confirmNum)) {
                Toast.makeText(v.getContext(), "两次卡号输入不一致", Toast.LENGTH_SHORT).show();
                return;
            }

            param.put("cardno", cardNum);
            param.put("change_reason", changeReason);
        }
        // These keys are added after the branch, so both a loss report and a card change carry the
        // bind id and the same act.
        param.put("bind_id", bindId);
        param.put("act", "oil_bind");

        presenter.submit(this, param);
    }

    @Override
    public void submitComplete(boolean isSuccess, Object obj) {
        // obj is cast to String, so the submit result must carry a message on both outcomes.
        Toast.makeText(this, (String) obj, Toast.LENGTH_SHORT).show();
        if (isSuccess) {
            // On success, CardStatus(true) is posted on the default EventBus before the screen
            // closes.
            EventBus.getDefault().post(new CardStatus(true));
            finish();
        }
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
        return getString(R.string.tv_loss);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and assumes the presenter was created in onCreate.
        presenter.detachView();
    }
}

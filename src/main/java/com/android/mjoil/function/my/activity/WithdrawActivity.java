/*
 * Shows the user's withdrawable balance in a list header and pages through money-source orders
 * below it. The balance starts from the "withdrawAmount" intent extra and is replaced by each
 * successful reply that carries it. Pulling from the top resets to page 1 and clears the list;
 * pulling from the bottom asks for the next page. The page counter only advances when a page
 * returns items. A successful WithdrawEvent on EventBus reloads from page 1. The presenter is
 * created on the first load and detached in onDestroy.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.expand.recycler.HeaderRecyclerAdapter;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.expand.swipeRefreshCustom.SwipyRefreshLayoutDirection;
import com.android.mjoil.function.my.adapter.WithdrawAdapter;
import com.android.mjoil.function.my.event.WithdrawEvent;
import com.android.mjoil.function.my.profile.WithdrawContract;
import com.android.mjoil.function.my.profile.WithdrawPresenter;
import com.android.mjoil.function.my.view.WithdrawHeadView;
import com.android.mjoil.function.my.wallet.UserMoneyInfo;
import com.android.mjoil.util.CollectionUtils;
import com.android.mjoil.util.CommonUtils;
import com.android.mjoil.util.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener, WithdrawContract.ViewCallback {
    private ExpandSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView withdrawRecordText;
    private WithdrawPresenter presenter;
    /**
     * The single list handed to the adapter through setSrcList. It is cleared on a reset and
     * appended once per loaded page.
     */
    private List<UserMoneyInfo.GoodsOrderItem> orders = new ArrayList<>();
    private WithdrawAdapter adapter;
    private HeaderRecyclerAdapter headerAdapter;
    private WithdrawHeadView headView;
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;

    private double withdrawAmount;

    private void initSwipeRefresh() {
        swipeRefreshLayout = (ExpandSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.kRedColor);
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeRefreshLayout.setOnRefreshListener(new ExpandSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a top pull resets. A bottom pull keeps the page and the list, so it fetches
                // the next page.
                if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                    page = 1;
                    orders.clear();
                }
                loadWithdrawList();
            }
        });
    }

    private void initRecyclerView() {
        // Built only once. The header first shows the amount read in setupData, so setupData must
        // run first; each loaded reply then brings the current amount.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new WithdrawAdapter();
            headerAdapter = new HeaderRecyclerAdapter<>(adapter);
            headView = new WithdrawHeadView(this);
            headView.setWithdrawValue(CommonUtils.formatDouble(withdrawAmount));
            headerAdapter.addHeaderView(headView.getView());
            recyclerView.setAdapter(headerAdapter);
        }
    }

    /**
     * The first call, made from the runnable posted in onCreate, creates and attaches the
     * presenter. Each call sends the current page number.
     */
    private void loadWithdrawList() {
        if (presenter == null) {
            presenter = new WithdrawPresenter();
            presenter.attachView(this);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "user_money_source");
        params.put("page", String.valueOf(page));
        presenter.widthdraw(this, params);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        withdrawRecordText = (TextView) findViewById(R.id.tv_withdraw_record);
        withdrawRecordText.setOnClickListener(this);
    }

    @Override
    public void complete(boolean success, Object data) {
        // The spinner is stopped whatever the result.
        swipeRefreshLayout.setRefreshing(false);
        if (success) {
            UserMoneyInfo userMoneyInfo = (UserMoneyInfo) data;
            // The header changes only when user_money is present. money_encrypt is parsed with
            // Double.valueOf, which throws if the string is not a number.
            if (userMoneyInfo.getUser_money() != null) {
                headView.setWithdrawValue(CommonUtils.formatDouble(Double.valueOf(userMoneyInfo.getUser_money().getMoney_encrypt())));
            }
            List<UserMoneyInfo.GoodsOrderItem> newOrders = userMoneyInfo.getOrder_list();
            // Example: page 1 returns 10 items, so page becomes 2 and the list holds 10. If the
            // bottom pull for page 2 comes back empty, page stays 2 and the no-more toast shows.
            // An empty first page shows no toast.
            if (!CollectionUtils.isNullOrEmpty(newOrders)) {
                page++;
                orders.addAll(newOrders);
                adapter.setSrcList(orders);
            } else if (page > 1) {
                Toast.makeText(this, getString(R.string.loading_no_more), Toast.LENGTH_SHORT).show();
            }
            // The header wrapper is notified because it is the adapter set on the RecyclerView.
            headerAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, (String) data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Defaults to 0 when the extra is missing.
        withdrawAmount = getIntent().getDoubleExtra("withdrawAmount", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw_record:
                Navigator.startWithdrawRecordActivity(v.getContext());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_withdraw);
        initTitleBarFragment();
        // setupData runs before initRecyclerView, and initSwipeRefresh before the posted runnable,
        // since that runnable uses swipeRefreshLayout.
        setupData();
        setupViews();
        initSwipeRefresh();
        initRecyclerView();

        // Posted to the view's queue, so the spinner starts and the first page is requested after
        // onCreate returns.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadWithdrawList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawSubmitEvent(WithdrawEvent withdrawEvent) {
        // A failed withdrawal is ignored. The reload does not start the spinner; complete still
        // stops it.
        if (withdrawEvent.isSuccess()) {
            page = 1;
            orders.clear();
            loadWithdrawList();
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
        return getString(R.string.withdraw);
    }
}

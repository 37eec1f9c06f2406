/*
 * Shows a paged list of money detail records below a header with three amounts taken from Intent
 * extras. Records come from a HomeDataPresenter with act "user_money_detail" and the current page.
 * A pull from the top resets to page 1 and clears the list, while a pull from the bottom asks for
 * the current page again without clearing. complete appends each non-empty page to orderList,
 * gives the whole list to the CapitalAdapter and refreshes the HeaderRecyclerAdapter that wraps
 * it, and it advances the page counter only after a non-empty page.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.expand.recycler.HeaderRecyclerAdapter;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.expand.swipeRefreshCustom.SwipyRefreshLayoutDirection;
import com.android.mjoil.function.my.adapter.CapitalAdapter;
import com.android.mjoil.function.my.wallet.OrderListInfo;
import com.android.mjoil.function.my.profile.HomeContract;
import com.android.mjoil.function.my.profile.HomeDataPresenter;
import com.android.mjoil.function.my.view.TotalCapitalHeadView;
import com.android.mjoil.util.CollectionUtils;
import com.android.mjoil.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的总资产
 */

public class MyTotalCapitalActivity extends BaseActivity implements HomeContract.ViewCallback{

    /**
     * SwipeRefreshLayout
     */
    private ExpandSwipeRefreshLayout refreshLayout;

    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 适配器
     */
    private CapitalAdapter adapter;

    /**
     * 页码
     */
    private int page = 1;

    /**
     * Created lazily on the first loadData call and attached so that results arrive in complete.
     */
    private HomeDataPresenter presenter;

    /**
     * 总资产、ubao、锁定的ubao
     */
    private double totalAmount,ubao,lockUbao;

    /**
     * 带头部的适配器
     */
    private HeaderRecyclerAdapter headerAdapter;

    /**
     * 资产列表
     */
    private List<OrderListInfo.OrderItem> orderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_total_capital);
        // setupData must run before initRecycler, because the header reads the three amounts when
        // it is built.
        setupData();
        initTitleBarFragment();
        initRefresh();
        initRecycler();
        // Posting defers the first load until after onCreate returns, with the spinner turned on
        // by hand because no pull gesture started it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * 初始化刷新
     */
    private void initRefresh(){
        refreshLayout = (ExpandSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.kRedColor);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(new ExpandSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a top pull resets. For example, after pages 1 and 2 have loaded, page is 3,
                // so a bottom pull requests 3, while a top pull clears the list and requests 1.
                if(direction.equals(SwipyRefreshLayoutDirection.TOP)){
                    page = 1;
                    orderList.clear();
                }

                loadData();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecycler(){
        // The guard keeps the adapters and header from being built twice if this is called again.
        if(null==recyclerView){
            recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new CapitalAdapter();
            headerAdapter = new HeaderRecyclerAdapter(adapter);
            TotalCapitalHeadView headView = new TotalCapitalHeadView(this);
            // The header amounts are formatted and set once here; later loads do not change them.
            headView.setValue(CommonUtils.formatDouble(totalAmount));
            headView.setKyubValue(CommonUtils.formatDouble(ubao));
            headView.setDjubValue(CommonUtils.formatDouble(lockUbao));

            // The header is added to the wrapper before it is set on the list, so it appears above
            // the first record.
            headerAdapter.addHeaderView(headView.getView());

            recyclerView.setAdapter(headerAdapter);
        }
    }

    /**
     * 加载总资产列表
     */
    private void loadData(){
        if(null==presenter){
            presenter = new HomeDataPresenter();
            presenter.attachView(this);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("act", "user_money_detail");
        // page is 1-based and names the next page still to fetch.
        map.put("page", String.valueOf(page));
        presenter.loadData(this, map);
    }

    @Override
    public void complete(boolean isSuccess, Object obj) {
        // The spinner is stopped on both outcomes, including failure.
        refreshLayout.setRefreshing(false);
        if(isSuccess){
            OrderListInfo orderListInfo = (OrderListInfo) obj;
            List<OrderListInfo.OrderItem> list = orderListInfo.getOrder_list();
            // An empty or null page leaves page unchanged. The no-more toast appears only when
            // page is above 1, so an empty first page shows nothing.
            if(!CollectionUtils.isNullOrEmpty(list)){
                page++;
                orderList.addAll(list);
                // The adapter receives the full accumulated list each time, and the notification
                // goes to the wrapper that actually backs the RecyclerView.
                adapter.setSrcList(orderList);
                headerAdapter.notifyDataSetChanged();
            }else {
                if(page>1){
                    Toast.makeText(this, getString(R.string.loading_no_more), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            // On failure obj is cast to String and shown; page and the list stay as they were.
            Toast.makeText(this, (String)obj, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String titleName() {
        return getString(R.string.my_total_capital);
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Each amount defaults to 0 when its extra is missing.
        totalAmount = getIntent().getDoubleExtra("totalAmount",0);
        ubao = getIntent().getDoubleExtra("ubao",0);
        lockUbao = getIntent().getDoubleExtra("lockUbao",0);
    }

    @Override
    public void titleBarLeftEvent() {
        super.titleBarLeftEvent();
        finish();
    }
}

/*
 * Abstract base for order list fragments. It builds a two-way pull-to-refresh layout, a list
 * backed by a RefuelOrderAdapter, and a presenter that reports back to this fragment, then starts
 * the first load. Subclasses implement loadData and getItems. They receive presenter results
 * through the BankCardListContract callback and use the public adapter, refreshLayout, emptyLayout
 * and emptyText fields to show them. initView builds the refresh layout and list before the
 * presenter and the first load, so loadData can rely on all of them.
 */
package com.android.mjoil.function.my.center;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseFragment;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.expand.swipeRefreshCustom.SwipyRefreshLayoutDirection;
import com.android.mjoil.function.my.adapter.RefuelOrderAdapter;
import com.android.mjoil.function.my.wallet.OrderInfoList;
import com.android.mjoil.function.my.profile.BankCardListContract;
import com.android.mjoil.function.my.profile.ProfileDataPresenter;

import java.util.List;

/**
 * 成品油订单模块基类fragment
 */

public abstract class BaseRefuelOrderFragment extends BaseFragment implements BankCardListContract.ViewCallback {

    /**
     * These are public so subclasses can update the list, stop the spinner and toggle the empty
     * state from their callbacks.
     */
    public RefuelOrderAdapter adapter;
    public ExpandSwipeRefreshLayout refreshLayout;
    public ProfileDataPresenter presenter;
    public LinearLayout emptyLayout;
    public TextView emptyText;

    private RecyclerView recyclerView;

    private void initRefreshLayout(View view){
        refreshLayout = (ExpandSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.kRedColor);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // The base class loads nothing itself. A top pull calls loadData(true) for a
        // reload, a bottom pull calls false for the next page.
        refreshLayout.setOnRefreshListener(new ExpandSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction.equals(SwipyRefreshLayoutDirection.TOP)){
                    loadData(true);
                }else {
                    loadData(false);
                }
            }
        });
    }

    private void initRecyclerView(View view){
        // The guard means the list and its adapter are built only once per fragment instance.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new RefuelOrderAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    private void initPresenter(){
        // Attaches this fragment as the callback, so results arrive in the subclass's
        // implementation of the contract.
        presenter = new ProfileDataPresenter();
        presenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_refuel_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.fl_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);

        initRefreshLayout(view);
        initRecyclerView(view);
        initPresenter();
        // The first load is posted and treated as a top refresh (true), with the spinner shown
        // while it runs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData(true);
            }
        });
    }

    /**
     * 加载数据
     * @param isRefresh 从顶部下拉刷新时为 true，上拉加载时为 false
     */
    abstract void loadData(boolean isRefresh);

    /**
     * 获取数据
     */
    abstract List<OrderInfoList.OrderDetail> getItems();
}

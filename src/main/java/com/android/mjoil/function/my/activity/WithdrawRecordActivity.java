/*
 * Shows the user's withdrawal records as a paged list, with a pull from the top to reload and a
 * pull from the bottom to load more. onCreate sets up the presenter, refresh layout, list and
 * empty view, then posts the first request. requestData sends the current page number to the
 * presenter, and the presenter answers through complete. complete appends the returned items and
 * moves the page forward only when items came back. The refresh listener and complete share the
 * page and records fields.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.util.CollectionUtils;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.expand.swipeRefreshCustom.SwipyRefreshLayoutDirection;
import com.android.mjoil.function.my.adapter.WithdrawRecordAdapter;
import com.android.mjoil.function.my.wallet.CarryRecordList;
import com.android.mjoil.function.my.profile.RecordContract;
import com.android.mjoil.function.my.profile.RecordPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提现记录
 */

public class WithdrawRecordActivity extends BaseActivity implements RecordContract.ViewCallback {

    private RecyclerView recyclerView;
    private RecordPresenter presenter;
    private ExpandSwipeRefreshLayout refreshLayout;
    private WithdrawRecordAdapter adapter;
    private LinearLayout emptyLayout;

    /**
     * Page number of the next request, starting at 1. It is reset to 1 by a top pull and
     * incremented only in complete when a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Holds the records from every page loaded so far. The same list is handed to the adapter on
     * each successful load.
     */
    private List<CarryRecordList.CarryItem> records = new ArrayList<>();

    @Override
    public String titleName() {
        return getString(R.string.withdraw_record);
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public void titleBarLeftEvent() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);

        initTitleBarFragment();
        initPresenter();
        initRefreshLayout();
        initRecyclerView();
        initEmptyView();

        // Posting defers the first load until after onCreate returns, so the refresh spinner is
        // shown on a view that is already in the layout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the link to this activity that attachView made in initPresenter.
        presenter.detachView();
    }

    /**
     * 初始化空View
     */
    private void initEmptyView() {
        emptyLayout = (LinearLayout) findViewById(R.id.fl_empty);
    }

    /**
     * 初始化网络请求对象
     */
    private void initPresenter(){
        if (presenter == null){
            presenter = new RecordPresenter();
            presenter.attachView(this);
        }
    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout(){
        refreshLayout = (ExpandSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.kRedColor);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(new ExpandSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a top pull resets the paging state. A bottom pull keeps the page, so the
                // request asks for the next page and its items are appended.
                if (direction.equals(SwipyRefreshLayoutDirection.TOP)){
                    page = 1;
                    records.clear();
                }
                requestData();
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(){
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new WithdrawRecordAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 请求数据
     */
    private void requestData(){
        // Both values are sent as strings. For example, page 3 is sent as "3".
        HashMap conditions = new HashMap<>();
        conditions.put("page",String.valueOf(page));
        conditions.put("act","user_carry_list");
        presenter.record(this, conditions);
    }

    @Override
    public void complete(boolean result, Object data) {
        // The spinner is stopped for both success and failure, whichever direction started it.
        refreshLayout.setRefreshing(false);
        if (result){
            CarryRecordList carryRecordList = (CarryRecordList) data;
            List<CarryRecordList.CarryItem> list = carryRecordList.getCarry_list();
            // Example: page 1 returns 10 items, so page becomes 2 and records holds 10. A later
            // bottom pull asks for page 2; if that comes back empty, page stays 2 and the "no
            // more" toast appears. An empty first page shows no toast.
            if (!CollectionUtils.isNullOrEmpty(list)){
                page ++;
                records.addAll(list);
                adapter.setSrcList(records);
                adapter.notifyDataSetChanged();
            }else if (page > 1){
                Toast.makeText(this,getString(R.string.loading_no_more), Toast.LENGTH_SHORT).show();
            }
        }
        // This runs after failures too. A failed first load shows the empty view, while a failed
        // later load keeps the records already shown.
        if (CollectionUtils.isNullOrEmpty(records)){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }
    }

}

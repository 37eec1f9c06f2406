/*
 * Shows a paged list of ubao records below a TotalCapitalExtraHeadView header that carries three
 * amounts from Intent extras. Records come from a HomeStatsPresenter with act "user_ubao" and the
 * current page. A pull from the top resets to page 1 and clears ubaoList, and a pull from the
 * bottom requests the current page. complete appends each non-empty page, advances the page
 * counter and hides the header's text. An empty first page instead makes the header show it, and
 * an empty later page shows a no-more toast.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.expand.recycler.HeaderRecyclerAdapter;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.expand.swipeRefreshCustom.SwipyRefreshLayoutDirection;
import com.android.mjoil.function.my.adapter.CapitalDetailAdapter;
import com.android.mjoil.function.my.wallet.UbaoRecordInfo;
import com.android.mjoil.function.my.profile.HomeContract;
import com.android.mjoil.function.my.profile.HomeStatsPresenter;
import com.android.mjoil.function.my.view.TotalCapitalExtraHeadView;
import com.android.mjoil.util.CollectionUtils;
import com.android.mjoil.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的总资产
 */

public class MyTotalCapitalActivity1 extends BaseActivity implements HomeContract.ViewCallback{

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
    private CapitalDetailAdapter adapter;

    /**
     * 页码
     */
    private int page = 1;

    private int pageSize = 50;

    /**
     * Created lazily in loadData and attached so results return through complete.
     */
    private HomeStatsPresenter presenter;

    /**
     * 总资产、ubao、锁定的ubao
     */
    private double totalAmount,ubao,lockUbao;

    /**
     * 带头部的适配器
     */
    private HeaderRecyclerAdapter headerAdapter;

    /**
     * 头
     */
    private TotalCapitalExtraHeadView headerView;

    /**
     * 资产列表
     */
    private List<UbaoRecordInfo.UbaoItem> ubaoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_total_capital);
        // setupData must come before initRecycler, because the header is filled with the three
        // amounts when it is created.
        setupData();
        initTitleBarFragment();
        initRefresh();
        initRecycler();
        // The first load is posted so it runs after onCreate returns, with the spinner switched on
        // by hand.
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
                // Only a top pull resets. For example, after pages 1 and 2 have loaded, page is 3:
                // a bottom pull requests 3, while a top pull clears the list and requests 1.
                if(direction.equals(SwipyRefreshLayoutDirection.TOP)){
                    page = 1;
                    ubaoList.clear();
                }

                loadData();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecycler(){
        // The guard prevents the adapters and header from being rebuilt on a repeat call.
        if(null==recyclerView){
            recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new CapitalDetailAdapter();
            headerAdapter = new HeaderRecyclerAdapter(adapter);
            // Kept in a field because complete later toggles the header's text with showTv and
            // hideTv.
            headerView = new TotalCapitalExtraHeadView(this);
            headerView.setValue(CommonUtils.formatDouble(totalAmount));
            headerView.setKyubValue(CommonUtils.formatDouble(ubao));
            headerView.setDjubValue(CommonUtils.formatDouble(lockUbao));

            // The header is added before the adapter is set, so it sits above the records.
            headerAdapter.addHeaderView(headerView.getView());

            recyclerView.setAdapter(headerAdapter);
        }
    }

    /**
     * 加载总资产列表
     */
    private void loadData(){
        if(null==presenter){
            presenter = new HomeStatsPresenter();
            presenter.attachView(this);
        }

        HashMap<String, String> map = new HashMap<>();
        // Only act and page are sent.
        map.put("act", "user_ubao");
        map.put("page", String.valueOf(page));
        presenter.loadData(this, map);
    }

    @Override
    public void complete(boolean isSuccess, Object obj) {
        // The spinner stops on every outcome.
        refreshLayout.setRefreshing(false);
        if(isSuccess){
            UbaoRecordInfo ubaoRecordInfo = (UbaoRecordInfo) obj;
            List<UbaoRecordInfo.UbaoItem> list = ubaoRecordInfo.getUbaolist();
            // Logs the record count, writing 0 when the list is null.
            Log.d(simpleName, "complete: "+(list == null ? 0 : list.size()));
            // A non-empty page advances page and hides the header text, so a reload that finds
            // records removes the text again.
            if(!CollectionUtils.isNullOrEmpty(list)){
                page++;
                headerView.hideTv();
                ubaoList.addAll(list);
                adapter.setSrcList(ubaoList);
                headerAdapter.notifyDataSetChanged();
            }else{
                // With an empty page, the page value separates the cases. Above 1 it means the
                // list simply ended. At 1, such as after a fresh top pull with no records, the
                // header text is shown and the wrapper is notified to redraw.
                if(page>1){
                    Toast.makeText(this, getString(R.string.loading_no_more), Toast.LENGTH_SHORT).show();
                }else{
                    headerView.showTv();
                    headerAdapter.notifyDataSetChanged();
                }
            }
        }else{
            // On failure obj is cast to String and shown, and page and the list are left
            // unchanged.
            Toast.makeText(this, (String)obj, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String titleName() {
        return getString(R.string.my_ub);
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Each amount defaults to 0 when its extra is absent.
        totalAmount = getIntent().getDoubleExtra("totalAmount",0);
        ubao = getIntent().getDoubleExtra("ubao",0);
        lockUbao = getIntent().getDoubleExtra("lockUbao",0);
    }

    @Override
    public void titleBarLeftEvent() {
        // The base handler runs first and then the screen closes.
        super.titleBarLeftEvent();
        finish();
    }
}

/*
 * Shows the refuel home screen as a vertical stack of sections filled from one index request.
 * initView wires the listeners, sets up a transparent title bar, attaches the presenter, shows a
 * loading dialog and sends the request. The presenter answers through complete: on success it
 * passes each part of the RefuelIndexBean to a section, and on failure it shows the error text as
 * a toast. Each section is created and appended to contentLayout the first time data arrives.
 * Later refreshes only update existing sections, so their order is fixed by the first successful
 * response. Scrolling fades the title bar in.
 */
package com.android.mjoil.function.refuel.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseFragment;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.titlebar.TitleBarFragment;
import com.android.mjoil.function.refuel.banner.RefuelBannerView;
import com.android.mjoil.function.refuel.freeshop.FreeShopView;
import com.android.mjoil.function.refuel.home.HomeView;
import com.android.mjoil.function.refuel.item.RefuelAppsView;
import com.android.mjoil.function.refuel.model.RefuelIndexBean;
import com.android.mjoil.function.refuel.presenter.RefuelContract;
import com.android.mjoil.function.refuel.presenter.RefuelPresenter;
import com.android.mjoil.function.refuel.sell.SellView;
import com.android.mjoil.util.CollectionUtils;
import com.android.mjoil.util.Navigator;
import com.android.mjoil.widget.scrollView.ObservableScrollView;
import com.android.mjoil.widget.scrollView.ScrollViewListener;

import java.util.HashMap;
import java.util.List;

public class RefuelFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RefuelContract.RefuelView, ScrollViewListener {


    /**
     * Container the sections are appended to; its child order is the on-screen order.
     */
    private LinearLayout contentLayout;
    private ObservableScrollView scrollView;
    private RefuelBannerView bannerView;
    private HomeView homeView;
    private RefuelAppsView appsView;
    private FreeShopView goodsView;
    private SellView sellView;
    private ImageView messageIcon;
    private SwipeRefreshLayout refreshLayout;
    private RefuelPresenter presenter;
    private FloatingActionButton fab;
    private TitleBarFragment titleBar;

    /**
     * The section is created on the first call even when act_home is null. A null value then
     * leaves the current content untouched.
     */
    private void updateHome(RefuelIndexBean.ActHomeBean act_home) {
        if (homeView == null) {
            homeView = new HomeView(getActivity());
            contentLayout.addView(homeView.getView());
        }
        if (act_home != null)
            homeView.setActHomeBean(act_home);
    }

    private void updateBanner(List<RefuelIndexBean.AdBean> ad) {
        if (bannerView == null) {
            bannerView = new RefuelBannerView(getActivity());
            contentLayout.addView(bannerView.getView());
        }
        if (!CollectionUtils.isNullOrEmpty(ad))
            bannerView.setConvenientBannerData(ad);
    }

    /**
     * 更新成交数据
     *
     * @param sellData
     * @param bottomSafeList
     */
    private void updateSell(List<List<String>> sellData, List<RefuelIndexBean.BottomSafeBean> bottomSafeList) {
        if (sellView == null) {
            sellView = new SellView(getActivity());
            contentLayout.addView(sellView.getView());
        }
        // The two lists are applied independently, so an empty trade list does not block the
        // safety list, and the reverse.
        if (!CollectionUtils.isNullOrEmpty(sellData)) {
            sellView.setSell_data(sellData);
        }
        if (!CollectionUtils.isNullOrEmpty(bottomSafeList)) {
            sellView.setBottom_safe_list(bottomSafeList);
        }
    }

    /**
     * The view must be attached before requestIndex runs; onDestroy pairs this with detachView.
     */
    private void initPresenter() {
        presenter = new RefuelPresenter();
        presenter.attachView(this);
    }

    /**
     * 更新免费专区的商品
     *
     * @param goodList
     */
    private void updateGoods(List<RefuelIndexBean.GoodListBean> goodList) {
        if (goodsView == null) {
            goodsView = new FreeShopView(getActivity());
            contentLayout.addView(goodsView.getView());
        }
        if (!CollectionUtils.isNullOrEmpty(goodList))
            goodsView.setGoodsList(goodList);
    }


    private void initTitleBar() {
        // The bar starts fully transparent with its divider hidden; onScrollChanged raises both as
        // the user scrolls.
        titleBar = TitleBarFragment.init(this)
                .setAlpha(0)
                .setTitle(getString(R.string.tab_refuel_title))
                .setTitleBarLineHidden(true);
    }

    /**
     * 显示app列表
     */
    private void initAppsView() {
        if (appsView == null) {
            appsView = new RefuelAppsView(getActivity());
            contentLayout.addView(appsView.getView());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refuel;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_refruel);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.sv_refruel);
        scrollView.setScrollViewListener(this);
        messageIcon = (ImageView) rootView.findViewById(R.id.iv_message);
        messageIcon.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_ly);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.kRedColor);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        initTitleBar();
        initPresenter();
        // The blocking dialog covers only the first load. Pull-to-refresh shows the swipe spinner
        // instead. complete dismisses both.
        ProgressDialogManager.getInstance().showWithMessage(getActivity(), getString(R.string.loading));
        requestIndex();
    }

    /**
     * 请求首页的数据
     */
    private void requestIndex() {
        HashMap<String, String> map = new HashMap<>();
        // The index endpoint is chosen by the "act" parameter.
        map.put("act", "api_home");
        presenter.refuelIndex(getActivity(), map);
    }

    @Override
    public void complete(boolean success, Object result) {
        // Both indicators are cleared before branching, so a failed request also stops the spinner
        // and the dialog.
        refreshLayout.setRefreshing(false);
        ProgressDialogManager.getInstance().dismiss();
        if (success) {
            // On success the result is cast to RefuelIndexBean; on failure it is cast to a String
            // message.
            RefuelIndexBean indexBean = (RefuelIndexBean) result;
            // On the first success this call order sets the vertical order: banner, home, goods,
            // apps, then sell.
            updateBanner(indexBean.getAd());
            updateHome(indexBean.getAct_home());
            updateGoods(indexBean.getGood_list());
            initAppsView();//请求完首页数据之后显示
            updateSell(indexBean.getSell_data(), indexBean.getBottom_safe_list());
        } else {
            String error = (String) result;
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message:
                Navigator.startMessageCenterActivity(v.getContext());
                break;
            case R.id.fab:
                Navigator.startWebViewLoadActivity(v.getContext(), v.getContext().getString(R.string.security_more), UrlConfig.safetyUrl);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view that was attached in initPresenter.
        presenter.detachView();
    }

    /**
     * 下拉刷新接口
     */
    @Override
    public void onRefresh() {
        // Refresh sends the same request as the first load; complete turns the spinner off.
        requestIndex();
    }

    @Override
    public void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy) {
        float alpha;
        float screenHeightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        // Alpha grows linearly until the scroll reaches a third of the screen height. On a
        // 1920-pixel-tall screen the third is 640: y=160 gives 0.25, which is at or below 0.3, so
        // the bar stays at 0. y=320 gives 0.5, which is applied. The divider appears once the
        // value passes 0.7, that is above y=448. Past y=640 the value exceeds 1 and is passed on
        // unchanged.
        alpha = (float) y / (screenHeightPixels / 3);
        if (alpha > 0.3) {
            titleBar.setAlpha(alpha);
        } else {
            titleBar.setAlpha(0);
        }
        if (alpha > 0.7) {
            titleBar.setTitleBarLineHidden(false);
        } else {
            titleBar.setTitleBarLineHidden(true);
        }
    }
}

/*
 * Shows the shop home page in a web view, always requesting it with the crypt_user value stored at
 * that moment. The page loads when the view is built, on pull-to-refresh, and whenever a
 * login-state event arrives on the main thread. The explanation text opens an introduction page.
 * The fragment registers with the default EventBus when it is constructed and unregisters in
 * onDestroy, so events can arrive before the view exists.
 */
package com.android.mjoil.function.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseFragment;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.titlebar.TitleBarFragment;
import com.android.mjoil.expand.webview.WebviewWidget;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragment extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefresh;
    private WebviewWidget webView;
    private TextView explainText;

    public ShopFragment() {
        // The subscription starts at construction, before initView has run, which is why the event
        // handler checks for a null web view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        webView = (WebviewWidget) rootView.findViewById(R.id.webView);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_ly);
        swipeRefresh.setColorSchemeResources(R.color.kRedColor);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once rather than when the page finishes, so the pull
                // gesture only triggers a fresh load.
                swipeRefresh.setRefreshing(false);
                webView.loadUrl(UrlConfig.storeIndexUrl + "?crypt_user=" + UserPrefs.getInstance(getActivity()).getCryptUser());

            }
        });

        explainText = (TextView) rootView.findViewById(R.id.tv_explain);
        explainText.setOnClickListener(this);
        TitleBarFragment.init(this)
                .setTitle(getString(R.string.free_shop_title));

        webView.loadUrl(UrlConfig.storeIndexUrl + "?crypt_user=" + UserPrefs.getInstance(getActivity()).getCryptUser());
    }

    @Override
    public void onClick(View v) {
        // This listener is set only on the explanation text, so every click opens the introduction
        // URL under the explanation title.
        Navigator.startWebViewLoadActivity(getContext(), getString(R.string.text_explain), UrlConfig.introductionUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEvent(LoginStateEvent loginStateEvent) {
        // Reload with the crypt_user stored now, so the page matches the new login or logout.
        // Before the view exists there is nothing to reload: initView loads with the one stored then.
        if (webView == null) return;
        webView.loadUrl(UrlConfig.storeIndexUrl + "?crypt_user=" + UserPrefs.getInstance(getActivity()).getCryptUser());
    }
}

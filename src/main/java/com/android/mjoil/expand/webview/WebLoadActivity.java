/*
 * Shows one web page in a WebView under a title bar that can carry a share button, and is left
 * abstract so subclasses decide how tapped links are handled through overrideUrlLoading. onCreate
 * fixes the order: setupData reads url, title and share JSON from the intent, setupViews finds the
 * views, the title bar is built, initWebView configures the view and its clients, and only then is
 * url loaded. Page progress is drawn as a thin child view that the chrome client resizes. The back
 * key and the title bar's back arrow use that history differently: the key walks the WebView
 * history first, the arrow finishes at once.
 */
package com.android.mjoil.expand.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.expand.titlebar.TitleBarFragment;
import com.android.mjoil.function.share.ShareUtils;
import com.android.mjoil.util.DensityUtils;
import com.android.mjoil.util.Logger;
import com.blankj.utilcode.utils.NetworkUtils;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public abstract class WebLoadActivity extends BaseActivity {

    /**
     * Assigned in setupViews; it stays null until then, so initWebView and the first load must run
     * after it.
     */
    public WebView webView;
    /**
     * Read from the "url" extra; loaded once in onCreate and also the link shareFromParams shares.
     */
    public String url;
    public String title;
    public FrameLayout titleBarLayout;
    /**
     * Created in initWebView; its width tracks load progress and its colour hides it when idle.
     */
    public View progressBar;

    /**
     * JSON text from the "shareParmaJson" extra; when empty the title bar gets no share icon and
     * sharing does nothing.
     */
    private String shareParams;

    private void initWebView() {
        webView.setHorizontalScrollBarEnabled(false);//水平不显示 
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Drops objects the platform may expose to page script under these names, so page
        // JavaScript cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        progressBar = new View(this);
        // Added at child index 0 with zero size at the top-left corner; onProgressChanged gives it
        // its real size on the first progress report.
        webView.addView(progressBar, 0, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        WebSettings webSetting = webView.getSettings();

        webSetting.setJavaScriptEnabled(true);//打开Javascript支持
        webSetting.setDomStorageEnabled(true);// HTML5_Web本地缓存
        webSetting.setSupportZoom(false); //不支持放大缩小
        webSetting.setBuiltInZoomControls(false); //  不显示缩放按钮
        webSetting.setSavePassword(false);

        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(true);//允许访问文件
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // While a network is connected, pages always come from the network. Otherwise cached
        // copies are used even when stale.
        if (NetworkUtils.isConnected(this)) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Downloads are not saved here. The URL is handed to whatever app handles
                // ACTION_VIEW, if one does.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                float[] density = DensityUtils.getDensity(WebLoadActivity.this);
                // Both 0 and 100 turn the strip transparent, so it vanishes when a load completes
                // without being removed; any value between shows it red.
                if (newProgress != 0 && newProgress != 100) {
                    progressBar.setBackgroundResource(R.color.kRedColor);
                } else {
                    progressBar.setBackgroundResource(android.R.color.transparent);
                }
                // The strip's width is newProgress percent of density[1], the screen width. For
                // example, 50 with density[1] = 1080 gives 540 px. The strip is 3 dp tall.
                int width = (int) (density[1] * 1.0f / 100 * newProgress);
                AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(width, DensityUtils.dp2px(WebLoadActivity.this, 3), 0, 0);
                progressBar.setLayoutParams(layout);
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 证书校验失败时记录日志
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.debug("SslError" + view.getUrl());
                handler.cancel(); //证书错误时停止加载
            }

            // Delegates every link to the subclass and passes the webView field, not the view
            // argument; a true result stops the WebView from loading the link itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrlLoading(webView, url);
            }
        });
    }

    /**
     * Return true when the link has been handled here, false to let the WebView load it.
     */
    public abstract boolean overrideUrlLoading(WebView webView, String url);

    // 从已有的分享参数中获取
    private void shareFromParams() {
        try {
            if (!TextUtils.isEmpty(shareParams)) {
                JSONObject jsonObject = new JSONObject(shareParams);
                String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                String content = jsonObject.has("sub_title") ? jsonObject.getString("sub_title") : "";
                String imgUrl = jsonObject.has("imgurl") ? jsonObject.getString("imgurl") : "";
                ShareUtils.share(this, url, imgUrl, title, content, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        this.webView = (WebView) findViewById(R.id.webView);
        this.titleBarLayout = (FrameLayout) findViewById(R.id.fl_title_bar);
        // Subclasses hide the title bar by overriding hiddenTitleBar.
        titleBarLayout.setVisibility(hiddenTitleBar() ? View.GONE : View.VISIBLE);
    }

    /*
     *
     * 获取url中指定参数的值
     *
     */
    public String getValueByName(String url, String name) {
        String result = "";
        // Without "?" the whole URL is split. Returns the value of the first pair whose key is
        // name. For example, "a?x=1&y=2" with "y" gives "2". No match gives "".
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] strs = temp.split("&");
        for (String str : strs) {
            if (str.startsWith(name + "=")) {
                // The prefix test needs name followed by "=", so "y" does not match "yy=3". The
                // value is not URL-decoded and keeps any "#" fragment, so "a?y=2#f" gives "2#f".
                result = str.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }

    /**
     * 是否隐藏titlebar
     */
    public boolean hiddenTitleBar() {
        // Default keeps the title bar visible.
        return false;
    }

    @Override
    protected void setupData() {
        super.setupData();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Must be read before initTitleBarFragment, which picks the share icon from it.
        shareParams = getIntent().getStringExtra("shareParmaJson");
    }

    @Override
    public void initTitleBarFragment() {
        // init titlebar fragment
        TitleBarFragment.init(this)
                .setTitle(TextUtils.isEmpty(title) ? "" : title)
                .setLeftImageResource(R.mipmap.nav_back)
                .setLeftInteractionListener(new TitleBarFragment.LeftInteractionListener() {
                    @Override
                    public void titleBarLeftEvent() {
                        finish();
                    }
                })
                .setRightImageResource(TextUtils.isEmpty(shareParams) ? 0 : R.mipmap.nav_share)
                .setRightInteractionListener(new TitleBarFragment.RightInteractionListener() {
                    @Override
                    public void titleBarRightEvent() {
                        shareFromParams();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        // setupData must come first because the title bar reads title and shareParams; setupViews
        // must come before initWebView because webView is found there.
        setupData();
        setupViews();
        initTitleBarFragment();
        // init webview
        initWebView();
        // Loaded after initWebView so the first page already uses the settings and clients.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // A back press steps through the WebView history while it has any; only then does it reach
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}

package com.android.mjoil.expand.webview;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.expand.titlebar.TitleBarFragment;
import com.android.mjoil.function.share.ShareUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class WebViewLoadActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Found in setupViews; the cast requires the layout's webView to be a WebviewWidget.
     */
    private WebviewWidget webView;
    private String title;
    private String url;
    private String shareParams;

    // 从json中获取分享数据
    private void shareFromJson(String shareParams) {
        try {
            if (!TextUtils.isEmpty(shareParams)) {
                JSONObject jsonObject = new JSONObject(shareParams);
                String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                String content = jsonObject.has("sub_title") ? jsonObject.getString("sub_title") : "";
                String imgUrl = jsonObject.has("imgurl") ? jsonObject.getString("imgurl") : "";
                String url = jsonObject.has("url") ? jsonObject.getString("url") : "";
                ShareUtils.share(this, url, imgUrl, title, content, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 设置分享监听的webClient
    private void setShareUrlInterceptor() {
        // Share links are consumed and never loaded; every other link falls through to the js:
        // handling inherited from JsWebViewClient.
        webView.setWebViewClient(new JsWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean control = false;
                // The literal "&shareparam=" must appear, so a shareparam placed right after "?"
                // is not caught.
                if (url.contains("&shareparam=")) {
                    control = true;
                    // The whole URL is decoded, not only the parameter. A rejected % escape yields
                    // "", which shareFromJson treats as empty, so nothing is shared and no toast
                    // appears.
                    String shareParameter = getURLDecoderString(url);
                    // Keeps the text from the last { to the last }. For example,
                    // ...&shareparam={"title":"a"} gives {"title":"a"}. Without both braces in
                    // that order the text is kept whole, is no JSON object and the share fails.
                    int start = shareParameter.lastIndexOf("{");
                    int end = shareParameter.lastIndexOf("}") + 1;
                    if (start >= 0 && end > start) {
                        shareParameter = shareParameter.substring(start, end);
                    }
                    shareFromJson(shareParameter);
                } else {
                    // js: links go to JsWebViewClient.
                    control = super.shouldOverrideUrlLoading(view, url);
                }

                return control;
            }
        });
    }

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

    /**
     * Returns "" for null input, and also when the charset or a % escape is rejected.
     */
    public static String getURLDecoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            // URLDecoder also turns "+" into a space.
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        this.webView = (WebviewWidget) findViewById(R.id.webView);
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Only url and title are read from the intent here.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initTitleBarFragment() {
        TitleBarFragment.init(this)
                .setTitle(TextUtils.isEmpty(title) ? "" : title)
                .setLeftImageResource(R.mipmap.nav_back)
                .setLeftInteractionListener(new TitleBarFragment.LeftInteractionListener() {
                    @Override
                    public void titleBarLeftEvent() {
                        // The back arrow steps through page history first and finishes the
                        // activity only when none is left.
                        if (webView.canGoBack())
                            webView.goBack();
                        else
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
        setContentView(R.layout.activity_web_view_load);
        setStatusBarStyle(true);
        // Both setupViews and setupData must run before initTitleBarFragment, which reads title.
        setupViews();
        setupData();

        initTitleBarFragment();

        webView.loadUrl(url);
        // A WebView holds one WebViewClient. This call replaces the one set in WebviewWidget's
        // constructor; the share interceptor set next is a JsWebViewClient too.
        webView.setWebViewClient(new JsWebViewClient());
        setShareUrlInterceptor();
    }

    @Override
    public void onRefresh() {
        // Reloads the url from the intent, not whatever page is currently shown.
        webView.loadUrl(url);
    }

    /**
     * Non-static so it can call the activity's onBackPressed and reach its webView.
     */
    public class JsWebViewClient extends WebViewClient {

        // 拦截URL，只处理js://webview协议
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any js: link is consumed; only the webview authority triggers back, other js: links
            // are dropped silently.
            Uri uri = Uri.parse(url);
            // 如果url的协议 = 预先约定的 js 协议，就拦截url
            if (uri.getScheme().equals("js")) {
                // 如果 authority = 预先约定协议里的 webview，就返回上一页
                if (uri.getAuthority().equals("webview")) {
                    onBackPressed();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        // 页面加载完成后注入JS：点击complete_only元素时跳转到js://webview
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page; the arg1 and arg2 query of the target link is
            // ignored, since only scheme and authority are checked.
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementById(\"complete_only\");" +
                    "     objs.onclick=function() " +
                    "     { " +
                    "         document.location = \"js://webview?arg1=111&arg2=222\";" +
                    "     }" +
                    "  })()");
        }
    }
}

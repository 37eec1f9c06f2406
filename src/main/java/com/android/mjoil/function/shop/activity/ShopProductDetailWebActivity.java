/*
 * Product detail page that passes decoded links mentioning "param" or "shareparam" to the app's
 * navigator. It reloads its URL whenever the activity restarts.
 */
package com.android.mjoil.function.shop.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.mjoil.expand.webview.WebLoadActivity;
import com.android.mjoil.util.Logger;
import com.android.mjoil.util.Navigator;

import java.net.URLDecoder;

/**
 商品详情页面
 */
public class ShopProductDetailWebActivity extends WebLoadActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 重写url，含 param 或 shareparam 的链接交给应用处理
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "utf-8");
            // Logs the decoded link. A decoding failure is printed, and the link is left to the
            // WebView by returning false.
            Logger.debug(url);
            if (url.contains("param") || url.contains("shareparam")) {
                Navigator.webUrlIntentManage(this, url);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading here keeps the page current after the user returns from another screen.
        webView.loadUrl(url);
    }
}

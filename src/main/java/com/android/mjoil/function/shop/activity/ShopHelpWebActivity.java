/*
 * Shop help page shown without a title bar, with a white status bar and no progress bar. Decoded
 * links containing "param" go to the app's navigator, and leaving by the back key records that the
 * help has been read.
 */
package com.android.mjoil.function.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.mjoil.expand.webview.WebLoadActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.util.Logger;
import com.android.mjoil.util.Navigator;

import java.net.URLDecoder;

/**
 商城帮助页面
 */
public class ShopHelpWebActivity extends WebLoadActivity{



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(android.R.color.white);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean hiddenTitleBar() {
        return true;
    }

    /**
     * 重写url，含 param 的链接交给应用处理
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "utf-8");
            Logger.debug("url:" + url);
            if (url.contains("param")) {
                // Returning true stops the WebView from loading the link, because the navigator
                // now owns it.
                Navigator.webUrlIntentManage(this, url);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The flag is set after the inherited back handling runs, on every back press that reaches
        // this method.
        UserPrefs.getInstance(this).setIsReadFreeShopHelp(true);

    }
}

/*
 * Web page for address management. It reloads its URL whenever the user comes back to it, passes
 * decoded links containing "param" to the app's navigator instead of the WebView, and closes on
 * the back key.
 */
package com.android.mjoil.function.shop.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.mjoil.expand.webview.WebLoadActivity;
import com.android.mjoil.util.Logger;
import com.android.mjoil.util.Navigator;

import java.net.URLDecoder;

/**
 地址管理界面
 */
public class AdressManageWebActivity extends WebLoadActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the inherited url each time the activity returns from the stopped state, so the
        // page is fetched again rather than resumed as it was.
        webView.loadUrl(url);
    }
    /**
     * 重写url，含 param 的链接交给应用处理
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        try {
            // If decoding or navigation throws, the exception is printed and the method returns
            // false, so the WebView loads the link itself.
            url = URLDecoder.decode(url, "utf-8");
            Logger.debug("url:" + url);
            if (url.contains("param")) {
                Navigator.webUrlIntentManage(this, url);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 按下系统返回键时直接结束当前界面
         */
        boolean flag=false;
        // Only the back key's down event finishes the screen. Other keys return false without
        // calling the superclass, which marks them as unhandled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            flag=true;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Shows a payment page inside the shared web-loading activity and closes it on back. Links that
 * contain "param" after decoding go to Navigator instead of being loaded.
 */
package com.android.mjoil.function.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.mjoil.expand.webview.WebLoadActivity;
import com.android.mjoil.util.Logger;
import com.android.mjoil.util.Navigator;

import java.net.URLDecoder;

public class PayWebActivity extends WebLoadActivity {

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Finishes on back whatever the page history holds; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        try {
            // Decoding first lets percent-encoded links match, e.g. "a%3Dparam" becomes "a=param".
            // A malformed escape throws, is caught, and the URL is then loaded normally.
            String decodedUrl = URLDecoder.decode(url, "utf-8");
            Logger.debug("url:" + decodedUrl);
            if (decodedUrl.contains("param")) {
                Navigator.webUrlIntentManage(this, decodedUrl);
                // Returning true stops the web view from loading the URL itself.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

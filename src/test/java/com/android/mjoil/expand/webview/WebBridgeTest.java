/*
 * Checks how links clicked inside a web page become app actions. Each case builds a PayWebActivity
 * host and feeds a link to its WebViewClient's shouldOverrideUrlLoading. It then checks the
 * started Intent, whether the host finishes, UserPrefs flags or the soft keyboard. A link carries
 * a percent-encoded JSON param naming the action type and a title. setUp stores the token tok-web,
 * which opened screens must receive appended as crypt_user.
 */
package com.android.mjoil.expand.webview;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.base.ActivityStack;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.my.activity.RefuelOrderActivity;
import com.android.mjoil.function.pay.activity.PayWebActivity;
import com.android.mjoil.function.shop.ShopTabTest;
import com.android.mjoil.function.shop.activity.AdressManageWebActivity;
import com.android.mjoil.function.shop.activity.ShopProductDetailWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W4: links of the web pages that Navigator.webUrlIntentManage turns into app actions. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resets static state first, so the activity stack, prefs and EventBus start fresh for
        // this test.
        TestSupport.backend();
        UserPrefs.getInstance(app).saveCryptUser("tok-web");
    }

    /** A page link carrying the bridge's param JSON, percent-encoded as a page would send it. */
    public static String link(String page, String type, String title) throws Exception {
        // For example, link(page, "closed", "") returns page + "?param=" + the UTF-8
        // percent-encoding of {"type":"closed","title":""}.
        return page + "?param=" + URLEncoder.encode("{\"type\":\"" + type + "\",\"title\":\"" + title + "\"}", "UTF-8");
    }

    /** The pay page (a bridge host) as FuelCardsRechargeOrderActivity opens it. */
    private PayWebActivity host() {
        // Each call sets up a fresh host, because several actions finish the host they run in.
        return Robolectric.buildActivity(PayWebActivity.class, new Intent()
                .putExtra("url", UrlConfig.checkoutUrl + "&order_id=1&crypt_user=tok-web")
                .putExtra("title", app.getString(R.string.pay_manage))).setup().get();
    }

    private static void click(PayWebActivity host, String url) {
        // The link must be consumed (true); otherwise the WebView would load it as a page.
        assertTrue(shadowOf(host.webView).getWebViewClient().shouldOverrideUrlLoading(host.webView, url));
    }

    private static String started(PayWebActivity host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void openWindowOpensTheScreenItsTitleNamesWithTheToken() throws Exception {
        // Each row gives the title sent in the link, the screen expected to open, and whether the
        // host must finish.
        Object[][] cases = {
                {app.getString(R.string.adress_manager_title), AdressManageWebActivity.class, false},
                {app.getString(R.string.add_adress), AdressManageWebActivity.class, false},
                {app.getString(R.string.pay_manage), PayWebActivity.class, true},
                {app.getString(R.string.product_detail), ShopProductDetailWebActivity.class, false},
                {app.getString(R.string.my_product_order), WebViewLoadActivity.class, true},
                {"邀请好友", WebViewLoadActivity.class, false}};
        for (Object[] c : cases) {
            PayWebActivity host = host();
            // The shareparam follows param. Only the product detail screen is checked for
            // receiving it as shareParmaJson.
            click(host, link(UrlConfig.storeIndexUrl, "openWindow", (String) c[0])
                    + "&shareparam=" + URLEncoder.encode("{\"title\":\"t\"}", "UTF-8"));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            assertEquals(c[0], next.getStringExtra("title"));
            // The opened URL keeps the page URL and the decoded param JSON, and ends with the
            // stored token.
            assertTrue(next.getStringExtra("url").startsWith(UrlConfig.storeIndexUrl + "?param={\"type\""));
            assertTrue(next.getStringExtra("url").endsWith("&crypt_user=tok-web"));
            assertEquals("closes the caller for " + c[0], c[2], host.isFinishing());
            if (c[1] == ShopProductDetailWebActivity.class) {
                assertEquals("{\"title\":\"t\"}", next.getStringExtra("shareParmaJson"));
            }
        }
        PayWebActivity host = host();
        // The same product link, with shareparam placed before param. substring(1) drops the
        // leading "?" of a link built on an empty page so that it joins with "&". The extra must
        // arrive either way.
        click(host, UrlConfig.storeIndexUrl + "?shareparam=" + URLEncoder.encode("{\"title\":\"t\"}", "UTF-8") + "&"
                + link("", "openWindow", app.getString(R.string.product_detail)).substring(1));
        assertEquals("{\"title\":\"t\"}", shadowOf(host).getNextStartedActivity().getStringExtra("shareParmaJson"));
    }

    @Test
    public void otherActionsCloseGoHomeOpenOrdersOrLoginHideKeyboardAndMarkHelpRead() throws Exception {
        String page = UrlConfig.storeIndexUrl;
        PayWebActivity host = host();
        click(host, link(page, "closed", ""));
        assertTrue(host.isFinishing());

        host = host();
        click(host, link(page, "oilOrders", ""));
        assertEquals(RefuelOrderActivity.class.getName(), started(host));
        assertTrue(host.isFinishing());

        host = host();
        click(host, link(page, "login", ""));
        assertEquals(LoginActivity.class.getName(), started(host));
        assertFalse(host.isFinishing());

        host = host();
        click(host, link(page, "other", "活动"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("活动", next.getStringExtra("title"));

        // Cleared first, so the check below shows that the loading action set the flag.
        UserPrefs.getInstance(app).setIsReadFreeShopHelp(false);
        host = host();
        click(host, link(page, "loading", ""));
        assertTrue(UserPrefs.getInstance(app).isReadFreeShopHelp());
        assertTrue(host.isFinishing());

        host = host();
        // Shows the keyboard so that closeKeyboard has something to hide.
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(host.webView, 0);
        click(host, link(page, "closeKeyboard", ""));
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // Empties the stack so that only home and the two hosts are on it. gohome must finish both
        // hosts, including the one below the clicked host, and keep MainActivity running.
        ActivityStack.getInstance().clear();
        ActivityController<MainActivity> home = ShopTabTest.home();
        host = host();
        PayWebActivity above = host();
        click(above, link(page, "gohome", ""));
        assertTrue(host.isFinishing());
        assertTrue(above.isFinishing());
        assertFalse(home.get().isFinishing());
        home.pause().stop().destroy();
    }

    @Test
    public void linkWithoutParamJsonShowsDataError() {
        PayWebActivity host = host();
        // An empty param holds no JSON. The click is still consumed, a data-error toast shows, and
        // the host stays open.
        click(host, UrlConfig.storeIndexUrl + "?param=");
        assertEquals(app.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
    }
}

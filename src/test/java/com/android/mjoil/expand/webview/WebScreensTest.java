package com.android.mjoil.expand.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.pay.activity.PayWebActivity;
import com.android.mjoil.function.shop.activity.AdressManageWebActivity;
import com.android.mjoil.function.shop.activity.ShopHelpWebActivity;
import com.android.mjoil.function.shop.activity.ShopProductDetailWebActivity;
import com.android.mjoil.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W3: the web screens, opened with the Intents Navigator builds. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private Activity caller;

    @Before
    public void setUp() {
        TestSupport.backend();
        // A bare Activity is enough to catch the Intents that Navigator starts.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the screen that the last Navigator call asked for. */
    public static <T extends Activity> ActivityController<T> open(Activity caller, Class<T> type) {
        // Takes the next started Intent in order, so open must follow each Navigator call once and
        // in the same order.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The page was left through a link: two entries in the page history. */
    private static void followLink(WebView web, String url) {
        // Pushing the loaded URL and then the link leaves two history entries, so the WebView can
        // go back exactly once.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url);
    }

    @Test
    public void webPageShowsItsTitleAndBackWalksThePageHistoryBeforeClosing() {
        Navigator.startWebViewLoadActivity(caller, "当日油价", UrlConfig.todayOilPriceUrl);
        WebViewLoadActivity page = open(caller, WebViewLoadActivity.class).get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals(UrlConfig.todayOilPriceUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals("当日油价", ((TextView) page.findViewById(R.id.tv_title_bar_title)).getText().toString());

        followLink(web, UrlConfig.todayOilPriceUrl + "?city=1");
        // The first press goes back one page instead of closing. The second, with no history left
        // behind, finishes the screen.
        page.findViewById(R.id.iv_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void payAndAddressPagesCloseOnBackAndShopHelpIsMarkedReadWhenLeft() {
        Navigator.startPayWebActivity(caller, "收银台", UrlConfig.checkoutUrl + "&order_id=7&crypt_user=t");
        PayWebActivity pay = open(caller, PayWebActivity.class).get();
        Navigator.startAdressManageWebActivity(caller, "收货地址管理", UrlConfig.addressUrl + "?crypt_user=t");
        AdressManageWebActivity address = open(caller, AdressManageWebActivity.class).get();
        // Unlike the plain web page, these screens close on back even when there is page history.
        for (WebLoadActivity page : new WebLoadActivity[]{pay, address}) {
            assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
            followLink(page.webView, UrlConfig.storeIndexUrl);
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(page.isFinishing());
        }

        UserPrefs.getInstance(caller).setIsReadFreeShopHelp(false);
        Navigator.startShopHelpWebActivity(caller, UrlConfig.storeLoadingUrl);
        ShopHelpWebActivity help = open(caller, ShopHelpWebActivity.class).get();
        assertEquals(UrlConfig.storeLoadingUrl, shadowOf(help.webView).getLastLoadedUrl());
        assertEquals(View.GONE, help.findViewById(R.id.fl_title_bar).getVisibility());
        // Opening the help page must not set the read flag; only leaving it does.
        assertFalse(UserPrefs.getInstance(caller).isReadFreeShopHelp());
        help.onBackPressed();
        assertTrue(help.isFinishing());
        assertTrue(UserPrefs.getInstance(caller).isReadFreeShopHelp());
    }

    @Test
    public void productPageReloadsWhenReturnedTo() {
        String url = UrlConfig.storeDetailsUrl + "?id=11&crypt_user=t";
        Navigator.startShopProductDetailWebActivity(caller, "商品详情", url, null);
        ActivityController<ShopProductDetailWebActivity> controller = open(caller, ShopProductDetailWebActivity.class);
        WebView web = controller.get().webView;
        // Loads another page so that the reload is visible: after restart and resume, the original
        // url must be the last one loaded.
        web.loadUrl(UrlConfig.storeIndexUrl);
        controller.pause().stop().restart().start().resume();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void jsBackLinkPageScriptParameterAndADownloadNoAppViews() {
        Navigator.startWebViewLoadActivity(caller, "当日油价", UrlConfig.todayOilPriceUrl);
        WebViewLoadActivity page = open(caller, WebViewLoadActivity.class).get();
        WebviewWidget web = (WebviewWidget) page.findViewById(R.id.webView);
        // getValueByName returns the value of the named parameter. In ?xid=9&id=2 it gives 2 for
        // id, not the value of xid.
        assertEquals("2", web.getValueByName(UrlConfig.todayOilPriceUrl + "?xid=9&id=2", "id"));
        // With checkActivities on, starting an Intent that no activity handles throws. The
        // download below must get through that case without closing the page.
        shadowOf(page.getApplication()).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart(UrlConfig.todayOilPriceUrl + ".apk", "", "", "application/octet-stream", 1);
        assertFalse(page.isFinishing());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // When a page finishes loading, a script is run, which shows up as a loaded javascript:
        // URL.
        client.onPageFinished(web, UrlConfig.todayOilPriceUrl);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(client.shouldOverrideUrlLoading(web, "js://webview?arg1=111&arg2=222"));
        assertTrue(page.isFinishing());
    }
}

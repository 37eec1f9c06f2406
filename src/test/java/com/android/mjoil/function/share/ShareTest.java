/*
 * Robolectric tests of sharing from the web screens and of the WeChat callback. A plain Activity
 * serves as the caller: each test starts a screen through Navigator and opens it with
 * WebScreensTest.open. assertShared unwraps the chooser Intent and checks the SEND Intent inside
 * it. One test taps the product page's share icon. Another feeds a shareparam link to the
 * WebViewClient, first with valid JSON and then with broken JSON. The last resolves the WeChat
 * callback name through the package manager and checks that it brings the app forward.
 */
package com.android.mjoil.function.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.webview.WebScreensTest;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.launch.LaunchActivity;
import com.android.mjoil.function.share.sharesdk.wxapi.WXEntryActivity;
import com.android.mjoil.function.shop.activity.ShopProductDetailWebActivity;
import com.android.mjoil.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W5: sharing from the web screens through the system share sheet, and the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Built fresh for each test; Navigator calls start the screens from it.
     */
    private Activity caller;

    @Before
    public void setUp() {
        TestSupport.backend();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sharing goes through a chooser wrapping an ACTION_SEND Intent. The title travels as
     * EXTRA_SUBJECT and the text as EXTRA_TEXT.
     */
    private static void assertShared(Intent chooser, String title, String text) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void productShareIconSharesNameAsTitleAndSubtitleWithThePageLink() {
        // The page URL carries an id and a token, and it becomes the last line of the shared text.
        String url = UrlConfig.storeDetailsUrl + "?id=11&crypt_user=t";
        Navigator.startShopProductDetailWebActivity(caller, "商品详情", url,
                "{\"title\":\"车载手机支架\",\"imgurl\":\"" + UrlConfig.storeIndexUrl + ".png\",\"sub_title\":\"充值即可免费领取\"}");
        ShopProductDetailWebActivity page = WebScreensTest.open(caller, ShopProductDetailWebActivity.class).get();
        // The title bar's right-hand area, which holds the share icon, is visible on this screen.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_right).getVisibility());
        page.findViewById(R.id.iv_right).performClick();
        // The shared text is the JSON's sub_title, a newline, then the page URL.
        assertShared(shadowOf(page).getNextStartedActivity(), "车载手机支架", "充值即可免费领取\n" + url);
    }

    @Test
    public void shareparamLinkOnAWebPageIsSharedInsteadOfLoaded() throws Exception {
        Navigator.startWebViewLoadActivity(caller, "邀请好友", UrlConfig.activityPageUrl + "?crypt_user=t");
        WebViewLoadActivity page = WebScreensTest.open(caller, WebViewLoadActivity.class).get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        String json = "{\"title\":\"一路油你\",\"sub_title\":\"加油卡充值9折起\",\"url\":\"" + UrlConfig.activityPageUrl + "\"}";
        // A link whose query has a URL-encoded shareparam JSON is consumed (true) and shared
        // rather than loaded. The shared text ends with the JSON's url field.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                UrlConfig.activityPageUrl + "?a=1&shareparam=" + URLEncoder.encode(json, "UTF-8")));
        assertShared(shadowOf(page).getNextStartedActivity(), "一路油你", "加油卡充值9折起\n" + UrlConfig.activityPageUrl);

        // Broken JSON is still consumed, so it is not loaded either, but it produces a failure
        // toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                UrlConfig.activityPageUrl + "?a=1&shareparam=" + URLEncoder.encode("}\"title\":\"a\"{", "UTF-8")));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageFromWeChatToItsCallbackBringsTheAppForward() {
        // The Intent names the package plus ".wxapi.WXEntryActivity" and carries a REQ_GET
        // request.
        Intent fromWeChat = new Intent().setClassName(caller, caller.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra(WechatHandlerActivity.EXTRA_REQ, WechatHandlerActivity.REQ_GET);
        // That name resolves to a manifest alias whose targetActivity is WXEntryActivity.
        ActivityInfo callback = caller.getPackageManager().resolveActivity(fromWeChat, 0).activityInfo;
        assertEquals(WXEntryActivity.class.getName(), callback.targetActivity);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // The callback starts LaunchActivity, which brings the app to the front.
        assertEquals(LaunchActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
    }
}

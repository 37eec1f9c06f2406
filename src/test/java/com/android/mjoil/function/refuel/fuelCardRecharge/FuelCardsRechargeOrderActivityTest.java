/*
 * Robolectric tests of the order confirmation screen and the pay page it opens. The open helper
 * builds the Intent through Navigator.startFuelCardsRechargeOrderActivity with fixed amounts and
 * the given bind id. The first test stores FAQ data by running the version check service, logs in
 * and adds a real card. It then checks the shown text, the FAQ rows, the terms link, and that
 * buying finishes the screen and opens PayWebActivity with a checkout URL. The other two tests add
 * no card and pass "999999", which makes the order fail; they check the error path and leaving the
 * screen mid-request.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.pay.activity.PayWebActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardsRechargeOrderActivity;
import com.android.mjoil.function.version.service.VersionCheckService;
import com.android.mjoil.function.version.store.VersionPrefs;
import com.android.mjoil.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.android.mjoil.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** R10: the order confirmation (FuelCardsRechargeOrderActivity) and the pay page it opens. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardsRechargeOrderActivityTest {

    /**
     * Set in setUp; used to add the card and to read lastOrderId and url.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = FuelCardSupport.start();
    }

    /** The screen as R6 opens it: 12 months of 1000 at 9折 on the given card. */
    private static ActivityController<FuelCardsRechargeOrderActivity> open(final String bindId) {
        // The amounts agree with each other: 12 months × 1000 = 12000, 9折 gives 10800 to pay, and
        // 12000 − 10800 = 1200 saved.
        Intent intent = FuelCardSupport.navigate(host -> Navigator.startFuelCardsRechargeOrderActivity(host, 10800f, 1200f,
                12, 1000, FuelCardSupport.SINOPEC, "2", "张三", bindId, "13900001111", "2"));
        return Robolectric.buildActivity(FuelCardsRechargeOrderActivity.class, intent).setup();
    }

    @Test
    public void showsOrderAndFaqThenBuyOpensPayPageForTheNewOrder() throws Exception {
        // the FAQ rows are what the version check (init's order_problem) stored
        Robolectric.buildService(VersionCheckService.class).create().startCommand(0, 1);
        // The screen builds its FAQ rows from the JSON in VersionPrefs. Waiting until it is
        // non-empty keeps the row count from depending on timing.
        TestSupport.idleUntil(() -> !VersionPrefs.getInstance(RuntimeEnvironment.getApplication()).getOrderProblemJson().isEmpty());
        // The login token is kept because the pay URL must carry it as crypt_user.
        String token = TestSupport.login("13800010001");
        String bindId = backend.addCard("13800010001", "2", FuelCardSupport.SINOPEC, "张三", "13900001111");
        final FuelCardsRechargeOrderActivity a = open(bindId).get();

        // The order summary renders the amounts with two decimals, for example 10800f becomes
        // "10800.00".
        assertEquals("1000 元/月 x 12个月", text(a, R.id.tv_info));
        assertEquals("折后金额 10800.00 元   |   为您节省 1200.00 元", text(a, R.id.tv_saveInfo));
        assertEquals("实付金额  ¥ 10800.00", text(a, R.id.tv_actualAmount));
        assertEquals("中国石化加油卡", text(a, R.id.tv_crads_title));
        assertEquals("1000 1131 0000 1234 567", text(a, R.id.tv_crads_num));
        // The phone is masked to its first three and last four digits.
        assertEquals("139****1111", text(a, R.id.tv_phone));

        LinearLayout faq = (LinearLayout) a.findViewById(R.id.ll_question);
        assertEquals(4, faq.getChildCount());  // the "questions" title and three rows
        ((ViewGroup) faq.getChildAt(1)).findViewById(R.id.tv_name).performClick();
        // Tapping a FAQ row opens a web page with that row's title and page_url.
        Intent row = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewLoadActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("充值后多久到账？", row.getStringExtra("title"));
        assertEquals(backend.url() + "problem/1", row.getStringExtra("url"));
        Intent terms = FuelCardSupport.click(a, R.id.tv_terms_of_service);
        assertEquals(UrlConfig.serviceDescriptionUrl, terms.getStringExtra("url"));

        a.findViewById(R.id.btn_buy).performClick();
        // Buy creates the order on the server, and the screen finishes once it has started the pay
        // page.
        TestSupport.idleUntil(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        // The expected pay URL is checkoutUrl plus the new order's id and the user token, in that
        // order.
        String url = UrlConfig.checkoutUrl + "&order_id=" + backend.lastOrderId() + "&crypt_user=" + token;
        assertEquals(url, pay.getStringExtra("url"));
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, pay).setup().get();
        // PayWebActivity loads exactly the URL it was given.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void refusedOrderIsShownAndTheScreenStays() throws Exception {
        TestSupport.login("13800010002");
        // No card was added for this phone, so the server refuses the order. Its message appears
        // as a toast and the screen stays open.
        final FuelCardsRechargeOrderActivity a = open("999999").get();
        a.findViewById(R.id.btn_buy).performClick();
        TestSupport.idleUntil(() -> "请先添加加油卡".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void leavingBeforeTheOrderReplyDoesNotCrash() throws Exception {
        TestSupport.login("13800010003");
        final ActivityController<FuelCardsRechargeOrderActivity> c = open("999999");
        assertNull(TestSupport.crashIn(() -> {
            // The order is sent, and the screen is destroyed before the reply arrives.
            c.get().findViewById(R.id.btn_buy).performClick();
            c.pause().stop().destroy();
            TestSupport.idleUntil(() -> !ProgressDialogManager.getInstance().isShowing());
        }));
    }
}

/*
 * Tests for the recharge screen. They cover loading the bound card and the discount plans, the
 * plus, minus and buy buttons with their step, minimum and maximum, the month-by-month popup, the
 * explain link, and the extras handed to the order screen. Other tests cover the server's default
 * amount, destroying a screen while its reload is pending, the login-then-add-card gate, and the
 * reload after the only card is deleted in the manage screen. Every test opens the screen through
 * open(), and the shared tearDown destroys it.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardAddActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardRechargeActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardsManageActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardsRechargeOrderActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardStatus;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.RechargeInfoResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.android.mjoil.function.refuel.fuelCardRecharge.FuelCardSupport.click;
import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R6: the recharge screen (FuelCardRechargeActivity, DiscountRechargeView, CardHeadView, AddCardEntryView). */
@RunWith(RobolectricTestRunner.class)
public class FuelCardRechargeActivityTest {

    private BackendServer backend;
    /**
     * Set by open(); tearDown dereferences it, so a test that never calls open() would fail there
     * on null.
     */
    private ActivityController<FuelCardRechargeActivity> controller;
    private FuelCardRechargeActivity a;

    @Before
    public void setUp() {
        backend = FuelCardSupport.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Opens the screen as Navigator.startFuelCardRechargeActivity does and waits for both loads. */
    private void open() throws Exception {
        // setup() runs create, start and resume, so both the onCreate and onResume loads are
        // requested here.
        controller = Robolectric.buildActivity(FuelCardRechargeActivity.class).setup();
        a = controller.get();
        FuelCardSupport.awaitStart(a);
    }

    @Test
    public void loadsCardAndPlansThenRechargeOpensOrderWithThePlan() throws Exception {
        TestSupport.login("13800006001");
        // Kept so it can be compared with the cardsId extra on the order Intent.
        String bindId = backend.addCard("13800006001", "2", FuelCardSupport.SINOPEC, "张三", "13900001111");
        open();
        assertEquals("1000 1131 0000 1234 567", text(a, R.id.tv_crads_num));
        // Plan 2 runs 12 months at 9.00: 1000 a month makes 12000, paid as 10800, which saves
        // 1200.
        assertEquals("为您节省1200.00元", text(a, R.id.tv_fuel_save));

        a.findViewById(R.id.iv_recharge_add).performClick();
        // Plus steps the monthly amount by 1000: 2000 × 12 = 24000, and at 0.9 that is 21600,
        // saving 2400.
        assertEquals("2000", text(a, R.id.et_recharge_money));
        assertEquals("充值金额：24000.00元", text(a, R.id.tv_total_money));
        assertEquals("折后金额：21600.00元", text(a, R.id.tv_discount_total_money));
        assertEquals("为您节省2400.00元", text(a, R.id.tv_fuel_save));
        a.findViewById(R.id.iv_recharge_subtraction).performClick();
        assertEquals("1000", text(a, R.id.et_recharge_money));

        // the per-month schedule: 12 rows of 1000, the first credited at once
        a.findViewById(R.id.iv_recharge_info_icon).performClick();
        // Robolectric records the latest popup on the application's shadow, not on the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup shows one row per month of the plan, 12 here.
        assertEquals(12, ((RecyclerView) popup.getContentView().findViewById(R.id.rv_recharge_detail)).getAdapter().getItemCount());
        popup.dismiss();

        Intent explain = click(a, R.id.tv_explain);
        assertEquals(WebViewLoadActivity.class.getName(), explain.getComponent().getClassName());
        // The explain link's url is built from the backend's base url plus the intro path.
        assertEquals(backend.url() + "oil/intro", explain.getStringExtra("url"));

        // click returns the Intent the button started, or null if nothing started.
        Intent order = click(a, R.id.btn_fuel_recharge);
        assertEquals(FuelCardsRechargeOrderActivity.class.getName(), order.getComponent().getClassName());
        // The extras carry the monthly amount, the month count, the discounted total and the
        // saving for all 12 months, the bind id, the plan id and the unspaced card number.
        assertEquals(1000, order.getIntExtra("rechargeAmount", 0));
        assertEquals(12, order.getIntExtra("monthCount", 0));
        assertEquals(10800f, order.getFloatExtra("actualAmount", 0), 0.001);
        assertEquals(1200f, order.getFloatExtra("saveAmount", 0), 0.001);
        assertEquals(bindId, order.getStringExtra("cardsId"));
        assertEquals("2", order.getStringExtra("discountId"));
        assertEquals(FuelCardSupport.SINOPEC, order.getStringExtra("cardsNum"));
    }

    /** Types an amount, presses a button and checks the amount the box then holds. */
    private void step(String typed, int button, String shown) {
        type(a, R.id.et_recharge_money, typed);
        a.findViewById(button).performClick();
        assertEquals(shown, text(a, R.id.et_recharge_money));
    }

    @Test
    public void plansStepByTheirUnitAreCappedAndOffStepAmountsAreRefused() throws Exception {
        TestSupport.login("13800006002");
        backend.addCard("13800006002", "2", FuelCardSupport.SINOPEC, "张三", "13900001111");
        open();
        int add = R.id.iv_recharge_add, sub = R.id.iv_recharge_subtraction, buy = R.id.btn_fuel_recharge;
        // discount plan: steps of 1000, at least 1000; "+" from an off-step amount goes up
        step("2500", add, "3000");
        // At the minimum, minus leaves 1000 in the box and shows the minimum toast.
        step("1000", sub, "1000");
        assertEquals("最低充值金额为1000元", ShadowToast.getTextOfLatestToast());
        // Buying at 1500 moves the box up to 2000 but starts nothing and shows the
        // multiple-of-1000 toast.
        step("1500", buy, "2000");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("充值金额须为1000的整数倍", ShadowToast.getTextOfLatestToast());
        // Zero is raised to the 1000 minimum and starts nothing; getNextStartedActivity also
        // consumes any Intent, so each check sees only its own click.
        step("0", buy, "1000");
        assertNull(shadowOf(a).getNextStartedActivity());

        // immediate plan: one month at 9.95, steps of 100, 100 .. 100000
        a.findViewById(R.id.ll_immediate_recharge).performClick();
        step("1000", add, "1100");
        // 1100 at 0.995 is 1094.50, saving 5.50.
        assertEquals("折后金额：1094.50元", text(a, R.id.tv_discount_total_money));
        assertEquals("为您节省5.50元", text(a, R.id.tv_fuel_save));
        step("1250", add, "1300");
        step("100", sub, "100");
        assertEquals("最低充值金额为100元", ShadowToast.getTextOfLatestToast());
        // At the cap, plus holds 100000 and shows the maximum toast.
        step("100000", add, "100000");
        assertEquals("单笔最高可购100000元", ShadowToast.getTextOfLatestToast());
        step("0", buy, "100");
        assertNull(shadowOf(a).getNextStartedActivity());
        // 250 is moved up to 300, and the buy is still refused.
        step("250", buy, "300");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("充值金额须为100的整数倍", ShadowToast.getTextOfLatestToast());

        // The box already holds 300 from the last step, so this buy goes through.
        Intent order = click(a, buy);
        assertEquals(300, order.getIntExtra("rechargeAmount", 0));
        assertEquals(1, order.getIntExtra("monthCount", 0));
        // 300 × 0.995 = 298.5.
        assertEquals(298.5f, order.getFloatExtra("actualAmount", 0), 0.001);
        assertEquals("6", order.getStringExtra("discountId"));
    }

    @Test
    public void theServersDefaultAmountIsTotalled() throws Exception {
        // No login and no card: the reply is handed straight to complete.
        open();
        a.complete(true, JSON.parseObject("{\"response_code\":1,\"default_money\":2000,\"discount_desc\":\"说明\","
                + "\"discount_info\":[{\"id\":\"2\",\"discount\":\"9.00\",\"monthnum\":\"12\"},"
                + "{\"id\":\"6\",\"discount\":\"9.95\",\"monthnum\":\"0\"}]}", RechargeInfoResponse.class));
        // The totals match plan 2, not the one-month plan 6: 2000 × 12 = 24000, which is 21600
        // after the 9.00 discount.
        assertEquals("2000", text(a, R.id.et_recharge_money));
        assertEquals("充值金额：24000.00元", text(a, R.id.tv_total_money));
        assertEquals("折后金额：21600.00元", text(a, R.id.tv_discount_total_money));
    }

    @Test
    public void leavingBeforeTheReloadReplyDoesNotCrash() throws Exception {
        open();
        // A second screen; the first stays open for tearDown.
        final ActivityController<FuelCardRechargeActivity> other = Robolectric.buildActivity(FuelCardRechargeActivity.class).setup();
        FuelCardSupport.awaitStart(other.get());
        assertNull(TestSupport.crashIn(() -> {
            // Starts a reload on this instance only, which is then destroyed before the reply
            // arrives; the block idles until the progress dialog is hidden.
            other.get().onFuelCardAddEvent(new CardStatus());
            other.pause().stop().destroy();
            TestSupport.idleUntil(() -> !ProgressDialogManager.getInstance().isShowing());
        }));
    }

    @Test
    public void rechargeAsksForLoginThenForACard() throws Exception {
        open();
        // While logged out, both the buy button and the add entry open the login screen.
        assertEquals(LoginActivity.class.getName(), click(a, R.id.btn_fuel_recharge).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(a, R.id.tv_tip).getComponent().getClassName());

        TestSupport.login("13800006003");
        // The login is stored first, then the event makes the screen reload; awaitFills waits for
        // that single extra fill of the card box.
        EventBus.getDefault().post(new LoginStateEvent(true, false));
        FuelCardSupport.awaitFills(a, 1);
        // With no card bound, buying starts nothing and asks the user to add a card first.
        assertNull(click(a, R.id.btn_fuel_recharge));
        assertEquals("请先添加油卡", ShadowToast.getTextOfLatestToast());
        Intent add = click(a, R.id.tv_tip);
        assertEquals(FuelCardAddActivity.class.getName(), add.getComponent().getClassName());
        // Opened from here, the add screen gets setDefault true.
        assertTrue(add.getBooleanExtra("setDefault", false));
    }

    @Test
    public void cardDeletedInManageIsNoLongerOrdered() throws Exception {
        TestSupport.login("13800006004");
        backend.addCard("13800006004", "2", FuelCardSupport.SINOPEC, "张三", "13900001111");
        open();
        // the card header opens the manage screen (R8), where the only card is deleted
        ((ViewGroup) a.findViewById(R.id.ll_fuel_cards)).getChildAt(0).performClick();
        Intent manageIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(FuelCardsManageActivity.class.getName(), manageIntent.getComponent().getClassName());
        ActivityController<FuelCardsManageActivity> manage = Robolectric.buildActivity(FuelCardsManageActivity.class, manageIntent).setup();
        final RecyclerView list = (RecyclerView) manage.get().findViewById(R.id.rv_cards);
        // Waits until the one bound card has loaded into the list.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        FuelCardSupport.row(list, 0).findViewById(R.id.tv_del).performClick();
        // Delete first asks for confirmation; the positive button sends the delete request.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, manage.get().findViewById(R.id.fl_empty).getVisibility());
        manage.pause().stop().destroy();

        // leaving with no card posts CardStatus: the screen reloads and shows the add-card entry
        TestSupport.idleUntil(() -> a.findViewById(R.id.tv_tip) != null);
        assertNull(click(a, R.id.btn_fuel_recharge));
        assertEquals("请先添加油卡", ShadowToast.getTextOfLatestToast());
    }
}

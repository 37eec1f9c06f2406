/*
 * Tests for the screen that reports a card lost or changes it, opened through Navigator with a
 * bind id. The loss test checks the card header, the empty-reason check, the success toast, and
 * that the posted CardStatus is flagged as a change or loss. The change test switches tabs and
 * walks each check of the new-number form in turn. It then reopens the screen to find the new
 * number under the same bind id.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.my.activity.FuelCardChangeLossActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardStatus;
import com.android.mjoil.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** R9: reporting a card lost or changing it (FuelCardChangeLossActivity, its two fragments, StickyTabFragment). */
@RunWith(RobolectricTestRunner.class)
public class FuelCardChangeLossActivityTest {

    /**
     * 19 digits like SINOPEC, differing only in the last seven.
     */
    private static final String NEW = "1000113100002222333";
    private BackendServer backend;

    /** Receives the CardStatus the screen posts. */
    public static class Events {
        /**
         * Kept in posting order; the test reads index 0 as the first post.
         */
        final List<CardStatus> got = new ArrayList<>();

        @Subscribe
        public void on(CardStatus s) {
            got.add(s);
        }
    }

    @Before
    public void setUp() {
        backend = FuelCardSupport.start();
    }

    /** The screen as Navigator.startFuelCardChangeLossActivity opens it, with the card shown. */
    private FuelCardChangeLossActivity open(final String bindId) throws Exception {
        // Captured from the Navigator call, so the extras match what the app itself sends.
        Intent intent = FuelCardSupport.navigate(host -> Navigator.startFuelCardChangeLossActivity(host, bindId));
        final FuelCardChangeLossActivity a = Robolectric.buildActivity(FuelCardChangeLossActivity.class, intent).setup().get();
        // The balance shows "--" until the card detail reply fills it, so this waits for that
        // load.
        TestSupport.idleUntil(() -> !"--".equals(text(a, R.id.tv_wait_recharge)));
        return a;
    }

    /**
     * Reads the toast straight after the click with no idling, so it fits only checks made before
     * any request.
     */
    private static void submit(FuelCardChangeLossActivity a, String toast) {
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lossIsReportedWithItsReason() throws Exception {
        TestSupport.login("13800009001");
        String bindId = backend.addCard("13800009001", "2", FuelCardSupport.SINOPEC, "张三", "13900001111");
        final FuelCardChangeLossActivity a = open(bindId);
        assertEquals("中国石化加油卡", text(a, R.id.tv_crads_title));
        assertEquals("1000 1131 0000 1234 567", text(a, R.id.tv_crads_num));
        // The phone is masked, keeping the first three and the last four digits.
        assertEquals("139****1111", text(a, R.id.tv_crads_phone));
        // The balance has two decimals and a unit suffix.
        assertEquals("0.00元", text(a, R.id.tv_wait_recharge));

        submit(a, "请输入挂失原因");
        type(a, R.id.et_reason, "卡丢了");
        Events events = new Events();
        // Registered only around the successful submit and unregistered after it; the default bus
        // is process-wide, so a leftover subscriber would also collect posts from later tests.
        EventBus.getDefault().register(events);
        a.findViewById(R.id.btn_submit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        EventBus.getDefault().unregister(events);
        assertEquals("挂失申请已提交", ShadowToast.getTextOfLatestToast());
        // The first CardStatus posted is flagged as coming from a change or loss.
        assertTrue(events.got.get(0).isChangeOrLoss());
    }

    @Test
    public void changeTabSendsTheNewNumberTypedTwice() throws Exception {
        TestSupport.login("13800009002");
        String bindId = backend.addCard("13800009002", "2", FuelCardSupport.SINOPEC, "张三", "13900001111");
        final FuelCardChangeLossActivity a = open(bindId);
        // The TabLayout is the first child of the first child of the sticky tab container.
        TabLayout tabs = (TabLayout) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.fl_sticky_tab)).getChildAt(0)).getChildAt(0);
        assertEquals("换卡", tabs.getTabAt(1).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The change page is the grandparent of the new-number box; its reason box shares the id
        // et_reason with the loss page, so that lookup is scoped to the page.
        View page = (View) a.findViewById(R.id.et_new_card_num).getParent().getParent();

        submit(a, "请输入换卡原因");
        ((EditText) page.findViewById(R.id.et_reason)).setText("卡片损坏");
        submit(a, "请输入新的加油卡号");
        type(a, R.id.et_new_card_num, NEW);
        submit(a, "请输入确认卡号");
        // NEW without its first digit plus a trailing 0 still has 19 digits but differs, which
        // gives the mismatch toast.
        type(a, R.id.et_new_card_num_confirm, NEW.substring(1) + "0");
        submit(a, "两次卡号输入不一致");
        type(a, R.id.et_new_card_num_confirm, NEW);
        a.findViewById(R.id.btn_submit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("换卡申请已提交", ShadowToast.getTextOfLatestToast());
        // A fresh screen with the same bind id shows the new number grouped by four, so the server
        // changed the card under that binding.
        assertEquals("1000 1131 0000 2222 333", text(open(bindId), R.id.tv_crads_num));
    }
}

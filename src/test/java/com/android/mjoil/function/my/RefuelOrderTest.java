/*
 * Drives the refuel-order screens under Robolectric. Each test seeds a login, a fuel card and paid
 * orders through the shared MySupport helpers, then opens the order list, either from the My tab
 * or directly. It checks the three tab fragments and the record screen against what was seeded.
 * The helper tab moves the pager and returns that page's fragment, and list then waits for that
 * fragment's refresh to stop. This means item counts are only read once loading has settled. reset
 * runs before each test and close after it.
 */
package com.android.mjoil.function.my;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.my.activity.RefuelOrderActivity;
import com.android.mjoil.function.my.activity.RefuelOrderRecordActivity;
import com.android.mjoil.function.my.center.BaseRefuelOrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.android.mjoil.TestSupport.login;
import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.function.my.MySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RefuelOrderTest {

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        close();
    }

    /** Selects tab i and returns its order list fragment. */
    private static BaseRefuelOrderFragment tab(RefuelOrderActivity activity, int i) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_sticky_tab);
        // smoothScroll false jumps straight to page i, and the 100 ms idle lets the pager attach
        // that page before its fragment is used.
        pager.setCurrentItem(i, false);
        TestSupport.idleFor(100);
        // The adapter's getItem result is cast, which requires every page at index i to be a
        // BaseRefuelOrderFragment.
        return (BaseRefuelOrderFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static RecyclerView list(BaseRefuelOrderFragment tab) throws Exception {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
        // The RecyclerView is found before the wait, but callers read its adapter only after this
        // returns, when refreshLayout has stopped refreshing.
        TestSupport.idleUntil(() -> !tab.refreshLayout.isRefreshing());
        return list;
    }

    /** M3: menu row -> three tabs of paid orders; a row opens its record (paid, total, left, months), the link its gift page. */
    @Test
    public void ordersListByTabAndOpenRecordAndGift() throws Exception {
        // The returned token is later expected as crypt_user in the gift page URL.
        String token = login("13700000101");
        String card = fuelCard("1000111122223333");
        // Per the assertions below, the order made with "2" is the twelve-month one and "6" the
        // one-month one; only the first id is kept, for the record check.
        String yearly = paidOrder(card, "2");
        paidOrder(card, "6");
        MainActivity main = main();
        // Row 1 of the My tab's rv_my list is the entry that starts the order screen.
        row((RecyclerView) openMyTab(main).getView().findViewById(R.id.rv_my), 1).performClick();
        RefuelOrderActivity orders = next(main, RefuelOrderActivity.class);

        ViewGroup sticky = (ViewGroup) orders.findViewById(R.id.vp_sticky_tab).getParent();
        // The TabLayout is not looked up by id; it is taken as the first child of the pager's
        // parent.
        TabLayout tabs = (TabLayout) sticky.getChildAt(0);
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("已完成", tabs.getTabAt(2).getText());

        RecyclerView all = list(tab(orders, 0));
        // Both orders appear here, with the one-month order, created last, in row 0 and the yearly
        // order in row 1.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("共充值:1个月", text(row(all, 0), R.id.tv_month_count));
        // The gift link is gone on the one-month row, while the yearly row's link is clicked
        // below.
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.tv_select_goods).getVisibility());
        View year = row(all, 1);
        // The card number is shown in groups of four digits.
        assertEquals("1000 1111 2222 3333", text(year, R.id.tv_crads_num));
        assertEquals("每月充值:100.00元", text(year, R.id.tv_recharge_amount));
        assertEquals("共充值:12个月", text(year, R.id.tv_month_count));
        assertTrue(text(year, R.id.tv_order_num).startsWith("订单编号: MJ"));
        year.findViewById(R.id.tv_select_goods).performClick();
        // The gift page opens in a web view at giveUrl with the login token passed as crypt_user.
        assertEquals(UrlConfig.giveUrl + "?crypt_user=" + token,
                started(orders, WebViewLoadActivity.class).getStringExtra("url"));

        // Tab 1 lists only the twelve-month order, and tab 2 only the one-month order.
        RecyclerView going = list(tab(orders, 1));
        assertEquals(1, going.getAdapter().getItemCount());
        assertEquals("共充值:12个月", text(row(going, 0), R.id.tv_month_count));
        RecyclerView done = list(tab(orders, 2));
        assertEquals(1, done.getAdapter().getItemCount());
        assertEquals("共充值:1个月", text(row(done, 0), R.id.tv_month_count));

        // year was taken from the All tab before the tab switches, and clicking it still opens the
        // record screen.
        year.performClick();
        RefuelOrderRecordActivity record = next(orders, RefuelOrderRecordActivity.class);
        assertEquals(yearly, record.getIntent().getStringExtra("orderId"));
        ViewGroup head = (ViewGroup) record.findViewById(R.id.ll_head);
        // The record fills ll_head only after its reply arrives, so the fields are read once
        // ll_head has children.
        TestSupport.idleUntil(() -> head.getChildCount() > 0);
        assertEquals("张三", text(record, R.id.tv_cards_name));
        assertEquals("12个月", text(record, R.id.tv_month_count));
        assertEquals("1000 1111 2222 3333", text(record, R.id.tv_cards_num));
        // Worked numbers: total 1200.00 is 12 months × 100.00, and the 1100.00 left is 1200 − 100
        // for the one month marked as recharged below.
        assertEquals("1080.00", text(record, R.id.tv_pay_amount));
        assertEquals("1200.00", text(record, R.id.tv_total_amount));
        assertEquals("1100.00", text(record, R.id.tv_surplus_amount));
        // The month list is the second child of ll_head's parent, with one row per month and only
        // the first marked as recharged.
        ViewGroup months = (ViewGroup) ((ViewGroup) head.getParent()).getChildAt(1);
        assertEquals(12, months.getChildCount());
        assertEquals("已充值", text(months.getChildAt(0), R.id.tv_states));
        assertEquals("未充值", text(months.getChildAt(1), R.id.tv_states));
        assertEquals("100", text(months.getChildAt(11), R.id.tv_recharge));
    }

    /** M3: ten orders a page; a pull up appends the next, then says no more; a pull down starts over; empty tabs say so. */
    @Test
    public void ordersPageByTenAndEmptyTabSaysNone() throws Exception {
        login("13700000102");
        String card = fuelCard("1000111122224444");
        // Eleven orders make one full page of ten, plus a single order on page two.
        for (int i = 0; i < 11; i++) paidOrder(card, "6");
        RefuelOrderActivity orders = build(RefuelOrderActivity.class, null);

        BaseRefuelOrderFragment all = tab(orders, 0);
        RecyclerView list = list(all);
        assertEquals(10, list.getAdapter().getItemCount());
        // A pull up asks for page two, which appends the eleventh order.
        pullUp(all.refreshLayout, list);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // A second pull up finds nothing more; the list stays at 11 and a toast reports it.
        pullUp(all.refreshLayout, list);
        TestSupport.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getAdapter().getItemCount());
        pullDown(all.refreshLayout);
        // A pull down reloads from page one, so the list drops back to ten rows.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);

        BaseRefuelOrderFragment going = tab(orders, 1);
        // Called only to wait until this tab's refresh has ended.
        list(going);
        // All eleven orders are one-month orders, so the in-progress tab is empty and shows its
        // empty layout, while the All tab's stays gone.
        assertEquals(View.VISIBLE, going.emptyLayout.getVisibility());
        assertEquals("暂无进行中订单", going.emptyText.getText().toString());
        assertEquals(View.GONE, all.emptyLayout.getVisibility());
    }
}

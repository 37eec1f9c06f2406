/*
 * Robolectric tests of the asset screens reached from the My tab: the U宝 records screen opened
 * from the header total, and the money-detail screen. Each test logs a user in, adds money sources
 * through TestSupport.backend(), and builds activities through MySupport. It then waits with
 * TestSupport.idleUntil for the replies before asserting on view text. setUp and tearDown bracket
 * every test, so no user stays logged in and no activity built here outlives its test.
 */
package com.android.mjoil.function.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.my.activity.MyTotalCapitalActivity;
import com.android.mjoil.function.my.activity.MyTotalCapitalActivity1;
import com.android.mjoil.util.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.android.mjoil.TestSupport.login;
import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.function.my.MySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @Before
    public void setUp() {
        // reset logs out, so tests that need a user call login themselves.
        reset();
    }

    @After
    public void tearDown() {
        // close destroys every activity built through MySupport.build, so none of them sees the
        // next test's events.
        close();
    }

    /** M4: the header total opens the U宝 records: total/available/frozen, then memo, amount and time, ten a page. */
    @Test
    public void totalOpensUbaoRecordsPagedByTen() throws Exception {
        login("13700000201");
        // Eleven sources of 50 give the header total 11 × 50 = 550.00, which is one more record
        // than a page of ten holds.
        for (int i = 1; i <= 11; i++) TestSupport.backend().addMoneySource("13700000201", "商品" + i, "50", 30);
        MainActivity main = main();
        View my = openMyTab(main).getView();
        // Clicking only after the total shows means the records screen opens with the loaded
        // amount rather than the dashes.
        TestSupport.idleUntil(() -> "550.00".equals(text(my, R.id.tv_zzc_value)));
        my.findViewById(R.id.tv_zzc_value).performClick();
        // next asserts that the click started exactly this class and builds the activity from that
        // intent.
        MyTotalCapitalActivity1 ubao = next(main, MyTotalCapitalActivity1.class);
        assertEquals("550.00", text(ubao, R.id.tv_value));
        assertEquals("550.00", text(ubao, R.id.tv_kyub_value));
        // With nothing frozen, the available amount equals the total.
        assertEquals("0.00", text(ubao, R.id.tv_djub_value));

        RecyclerView list = (RecyclerView) ubao.findViewById(R.id.swipe_target);
        // Ten records give eleven items, because the adapter holds one item beyond its records, so
        // record rows are read from position 1.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        View first = row(list, 1);
        // Newest first: the last source added, number 11, tops the list with "购买" before its name.
        assertEquals("购买商品11", text(first, R.id.tv_product));
        assertEquals("+50.00", text(first, R.id.tv_crje));
        String time = text(first, R.id.tv_crqx);
        // Passing the text as the message shows the actual time when it is not today's date in the
        // default time zone followed by HH:mm:ss.
        assertTrue(time, time.matches(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " \\d\\d:\\d\\d:\\d\\d"));

        // pullUp scrolls to the last item and reports a nested scroll past the end, which asks for
        // the next page.
        pullUp((ExpandSwipeRefreshLayout) ubao.findViewById(R.id.swipe_refresh_layout), list);
        // The second page appends the one remaining record, so 11 + 1 = 12 items, and the oldest
        // record lands at position 11.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("购买商品1", text(row(list, 11), R.id.tv_product));
    }

    /** M4: no records shows "暂无数据" in the header; once records come, a pull down shows them without it. */
    @Test
    public void noUbaoRecordsSaysSoUntilSomeArrive() throws Exception {
        login("13700000202");
        MyTotalCapitalActivity1 ubao = build(MyTotalCapitalActivity1.class, null);
        View none = ubao.findViewById(R.id.tv_mysj);
        // The notice turns visible once the empty reply has come.
        TestSupport.idleUntil(() -> none.getVisibility() == View.VISIBLE);

        TestSupport.backend().addMoneySource("13700000202", "车载支架", "500", 30);
        RecyclerView list = (RecyclerView) ubao.findViewById(R.id.swipe_target);
        // pullDown calls the layout's private refreshListener with TOP through reflection, which
        // reloads the first page that now holds the new record.
        pullDown((ExpandSwipeRefreshLayout) ubao.findViewById(R.id.swipe_refresh_layout));
        // One record plus the extra item makes 2.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, none.getVisibility());
    }

    /** M4: the money-detail screen lists goods, amount, term and the term state (matured or days left). */
    @Test
    public void moneyDetailListsGoodsWithTermState() throws Exception {
        login("13700000203");
        TestSupport.backend().addMoneySource("13700000203", "车载支架", "500", 30);
        // A term of 0 days makes this source matured at once, unlike the 30-day one.
        TestSupport.backend().addMoneySource("13700000203", "洗车毛巾", "80", 0);
        MainActivity main = main();
        // The amount passed is 500 + 80, and the header shows it with two decimals.
        Navigator.startMyTotalCapitalActivity(main, 580.0);
        MyTotalCapitalActivity detail = next(main, MyTotalCapitalActivity.class);
        assertEquals("580.00", text(detail, R.id.tv_value));

        RecyclerView list = (RecyclerView) detail.findViewById(R.id.swipe_target);
        // Two sources plus the extra item.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        View towel = row(list, 1);
        // The towel, added last, comes first.
        assertEquals("洗车毛巾", text(towel, R.id.tv_product));
        assertEquals("80.00", text(towel, R.id.tv_crje));
        assertEquals("已满期", text(towel, R.id.tv_zt));
        View holder = row(list, 2);
        assertEquals("500.00", text(holder, R.id.tv_crje));
        assertEquals("30", text(holder, R.id.tv_crqx));
        // An unmatured state spans two lines: the label, then the days left, here the full 30
        // because the source was just added.
        assertEquals("未满期\n30天到期", text(holder, R.id.tv_zt));
    }
}

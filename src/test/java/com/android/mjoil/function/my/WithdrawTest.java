/*
 * Tests the withdrawal flow. Each scenario seeds a login, a bank card and money sources on the
 * test backend, then walks from the source list through the submit screen to the result screen.
 * Afterwards it checks the list, the balance and the records. submitFirst waits for the list and
 * taps a source's withdraw button; submit taps submit, waits for that screen to finish and follows
 * to the result. One test detaches a presenter before its reply, and another maps status codes to
 * text on a bare view holder.
 */
package com.android.mjoil.function.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.my.activity.BankCardsActivity;
import com.android.mjoil.function.my.activity.WithdrawActivity;
import com.android.mjoil.function.my.activity.WithdrawRecordActivity;
import com.android.mjoil.function.my.activity.WithdrawResultActivity;
import com.android.mjoil.function.my.activity.WithdrawSubmitActivity;
import com.android.mjoil.function.my.adapter.WithdrawRecordViewHolder;
import com.android.mjoil.function.my.profile.WithdrawContract;
import com.android.mjoil.function.my.profile.WithdrawPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import static com.android.mjoil.TestSupport.login;
import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.function.my.MySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        close();
    }

    /** Opens the submit screen from the withdraw button of the list's first source. */
    private static WithdrawSubmitActivity submitFirst(WithdrawActivity withdraw) throws Exception {
        RecyclerView list = (RecyclerView) withdraw.findViewById(R.id.swipe_target);
        // With one seeded source the adapter holds two items and the source is row 1, so the wait
        // is on that count.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.tv_cz).performClick();
        return next(withdraw, WithdrawSubmitActivity.class);
    }

    private static WithdrawResultActivity submit(WithdrawSubmitActivity submit) throws Exception {
        submit.findViewById(R.id.btn_submit).performClick();
        // The submit screen finishes only after the server replies, and the result screen is then
        // the next activity it started.
        TestSupport.idleUntil(submit::isFinishing);
        return next(submit, WithdrawResultActivity.class);
    }

    /** M5: withdraw row -> sources -> a source's button -> payout card and amount -> submit -> success; the list reloads; home. */
    @Test
    public void withdrawFromHeaderToResultAndHome() throws Exception {
        login("13700000301");
        bindBankCard();
        // The seeded source has amount 500 and term 30, which the row shows in tv_crje and
        // tv_crqx.
        TestSupport.backend().addMoneySource("13700000301", "车载支架", "500", 30);
        MainActivity main = main();
        View my = openMyTab(main).getView();
        // The header's available amount is filled asynchronously, so the wait is for 500.00 before
        // tapping.
        TestSupport.idleUntil(() -> "500.00".equals(text(my, R.id.tv_ktx_value)));
        my.findViewById(R.id.rv_ktx).performClick();
        WithdrawActivity withdraw = next(main, WithdrawActivity.class);
        assertEquals("500.00", text(withdraw, R.id.tv_withdraw_value));
        RecyclerView list = (RecyclerView) withdraw.findViewById(R.id.swipe_target);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        View source = row(list, 1);
        assertEquals("车载支架", text(source, R.id.tv_product));
        assertEquals("500.00", text(source, R.id.tv_crje));
        assertEquals("30", text(source, R.id.tv_crqx));

        WithdrawSubmitActivity submit = submitFirst(withdraw);
        // The submit screen shows the amount without decimals plus a currency unit, unlike the
        // list's 500.00.
        assertEquals("500 元", text(submit, R.id.tv_je_value));
        // The payout card arrives after a request and shows the bank name and the card's last four
        // digits; the bank icon stays gone.
        TestSupport.idleUntil(() -> "中国工商银行 ****1234".equals(text(submit, R.id.tv_bank_info)));
        assertEquals(View.GONE, submit.findViewById(R.id.iv_bank_icon).getVisibility());
        submit.findViewById(R.id.ll_roll_out_bank_card).performClick();
        // Tapping the card row opens the card list with the current card number passed as cardNum.
        assertEquals("6222020000001234", started(submit, BankCardsActivity.class).getStringExtra("cardNum"));
        WithdrawResultActivity result = submit(submit);
        assertEquals("提现申请已提交", text(result, R.id.tv_result));
        assertEquals("预计1-3个工作日到账，请注意查收", text(result, R.id.tv_result_tip));
        assertEquals("提现金额  ¥ 500", text(result, R.id.tv_value));

        // After the success, the withdraw list refreshes; the spent source is gone, leaving one
        // item and one child view, and the balance reads 0.00.
        TestSupport.idleUntil(() -> !((ExpandSwipeRefreshLayout) withdraw.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        TestSupport.idleFor(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());
        assertEquals("0.00", text(withdraw, R.id.tv_withdraw_value));

        // The home button finishes both the withdraw and result screens but leaves MainActivity
        // running.
        result.findViewById(R.id.btn_home).performClick();
        assertTrue(withdraw.isFinishing());
        assertTrue(result.isFinishing());
        assertFalse(main.isFinishing());
    }

    /** M5: the sources reply after the screen is left is left alone. */
    @Test
    public void sourcesReplyAfterLeavingIsLeftAlone() throws Exception {
        login("13700000304");
        WithdrawPresenter presenter = new WithdrawPresenter();
        // A do-nothing callback stands as the view, so only the presenter's behaviour after detach
        // is exercised.
        presenter.attachView((WithdrawContract.ViewCallback) (ok, data) -> { });
        // widthdraw is the presenter's method name as it stands.
        presenter.widthdraw(app(), new HashMap<>(Collections.singletonMap("act", "user_money_source")));
        presenter.detachView();
        replyArrives();
    }

    /** M5: a source spent meanwhile fails: the result shows the failure, the server's reason and the amount. */
    @Test
    public void withdrawOfSpentSourceShowsFailure() throws Exception {
        login("13700000302");
        bindBankCard();
        String id = TestSupport.backend().addMoneySource("13700000302", "车载支架", "88.5", 30);
        WithdrawSubmitActivity submit = submitFirst(build(WithdrawActivity.class, null));
        // The source is withdrawn through the API before the screen submits, so the screen's own
        // submit finds it already spent.
        api("act", "user_carry", "order_id", id);
        WithdrawResultActivity result = submit(submit);
        assertEquals("提现失败", text(result, R.id.tv_result));
        assertEquals("该订单不可提现", text(result, R.id.tv_result_tip));
        // The amount is shown as given, 88.5, not padded to two decimals.
        assertEquals("提现金额  ¥ 88.5", text(result, R.id.tv_value));
        result.findViewById(R.id.btn_record).performClick();
        // The record button finishes the result screen.
        assertTrue(result.isFinishing());
    }

    /** M5: the record link lists withdrawals (date over time, amount, status); with none, the empty view. */
    @Test
    public void recordsListWithdrawalsOrSayNone() throws Exception {
        login("13700000303");
        WithdrawActivity withdraw = build(WithdrawActivity.class, null);
        withdraw.findViewById(R.id.tv_withdraw_record).performClick();
        WithdrawRecordActivity records = next(withdraw, WithdrawRecordActivity.class);
        View empty = records.findViewById(R.id.fl_empty);
        // With no withdrawals yet, the empty view becomes visible once loading ends.
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        bindBankCard();
        // A withdrawal is created through the API, and the pull down below reloads the records to
        // pick it up.
        api("act", "user_carry", "order_id", TestSupport.backend().addMoneySource("13700000303", "车载支架", "120", 30));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.swipe_target);
        pullDown((ExpandSwipeRefreshLayout) records.findViewById(R.id.swipe_refresh_layout));
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        View row = row(list, 0);
        // The date cell holds the date, a newline, then the time.
        assertTrue(text(row, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d\n\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("120.00", text(row, R.id.tv_withdraw_amount));
        // A new withdrawal has status 0, which reads as 待审核 per the mapping in the next test.
        assertEquals("待审核", text(row, R.id.tv_states));
    }

    /** M5 rule: status codes 0-3 read 待审核/已付款/未通过/待付款; any other code shows as sent. */
    @Test
    public void recordStatusCodesReadAsWords() {
        WithdrawRecordViewHolder holder = new WithdrawRecordViewHolder(
                View.inflate(app(), R.layout.withdraw_record_item_layout, null));
        // Code 9 is outside 0–3 and is expected to appear unchanged.
        String[][] cases = {{"0", "待审核"}, {"1", "已付款"}, {"2", "未通过"}, {"3", "待付款"}, {"9", "9"}};
        for (String[] c : cases) {
            holder.setStates(c[0]);
            assertEquals(c[1], text(holder.itemView, R.id.tv_states));
        }
    }
}

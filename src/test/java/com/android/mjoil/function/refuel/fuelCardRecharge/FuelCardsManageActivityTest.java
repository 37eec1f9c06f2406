/*
 * Robolectric tests of the fuel card list screen, run against the backend server that
 * FuelCardSupport.start hands to setUp. The open helper logs in, adds two cards for that phone and
 * opens the screen with the Intent that Navigator.startFuelCardsManage builds. It then waits until
 * the adapter holds both rows. Each test uses its own phone number, so cards from one test never
 * show up in another. The tests read rows through FuelCardSupport.row, check the default marker
 * and the Intents the buttons start, and use TestSupport.crashIn to show that closing the screen
 * while a request is in flight throws nothing.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.my.activity.FuelCardChangeLossActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardAddActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardRechargeActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardsManageActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.BindListResponse;
import com.android.mjoil.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

import static com.android.mjoil.function.refuel.fuelCardRecharge.FuelCardSupport.row;
import static com.android.mjoil.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R8: the card list (FuelCardsManageActivity, FuelCardsAdapter); deleting is in FuelCardRechargeActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardsManageActivityTest {

    /**
     * Number of the second card. The list shows it in groups of four, "1000 1131 0000 7654 321":
     * its 19 digits split as 4+4+4+4+3.
     */
    private static final String SECOND = "1000113100007654321";
    private BackendServer backend;
    /**
     * Set by open to the id the backend returned for the first card, which is the default one; the
     * loss-report check compares against it.
     */
    private String first;

    @Before
    public void setUp() {
        backend = FuelCardSupport.start();
    }

    /** Two cards (the first one default) and the list as Navigator.startFuelCardsManage opens it. */
    private ActivityController<FuelCardsManageActivity> open(String phone) throws Exception {
        // The login comes first so that the cards added next, and the list the screen fetches,
        // belong to this phone.
        TestSupport.login(phone);
        first = backend.addCard(phone, "2", FuelCardSupport.SINOPEC, "张三", "13900001111");
        backend.addCard(phone, "2", SECOND, "王五", "13900003333");
        // The Intent is captured from the real Navigator call, so the screen gets the same extras
        // as it does in the app.
        Intent intent = FuelCardSupport.navigate(Navigator::startFuelCardsManage);
        ActivityController<FuelCardsManageActivity> c = Robolectric.buildActivity(FuelCardsManageActivity.class, intent).setup();
        final RecyclerView list = (RecyclerView) c.get().findViewById(R.id.rv_cards);
        // setup() returns before the list reply arrives. Waiting for two items makes sure row 0
        // and row 1 exist before any test looks them up.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        return c;
    }

    private static boolean isDefault(View row) {
        // Index 0 of getCompoundDrawables is the left drawable of the "default" label. That
        // drawable is the only thing that tells a default card from the others.
        Drawable marker = ((TextView) row.findViewById(R.id.tv_default)).getCompoundDrawables()[0];
        // The shadow records which resource the drawable was built from. card_default_s marks the
        // default card, and any other resource means a non-default card.
        return shadowOf(marker).getCreatedFromResId() == R.mipmap.card_default_s;
    }

    @Test
    public void listsCardsSetsDefaultAndOpensHelpLossAndAdd() throws Exception {
        FuelCardsManageActivity m = open("13800008001").get();
        RecyclerView list = (RecyclerView) m.findViewById(R.id.rv_cards);
        // The empty-list placeholder stays hidden while there are cards.
        assertEquals(View.GONE, m.findViewById(R.id.fl_empty).getVisibility());
        // Row 1 holds the card added second, so its fields are checked against SECOND.
        View row1 = row(list, 1);
        int[] ids = {R.id.tv_crads_title, R.id.tv_crads_num, R.id.tv_crads_user_name, R.id.tv_crads_phone};
        String[] shown = {"中国石化加油卡", "1000 1131 0000 7654 321", "王五", "13900003333"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) row1.findViewById(ids[i])).getText().toString());
        }
        assertTrue(isDefault(row(list, 0)));
        assertFalse(isDefault(row1));

        // Tapping the marker on row 1 asks the server to make that card the default. The rows only
        // change once the reply re-renders them, hence the wait.
        row1.findViewById(R.id.tv_default).performClick();
        TestSupport.idleUntil(() -> isDefault(row(list, 1)));
        // Setting a new default clears the old one, so at most one row carries the marker.
        assertFalse(isDefault(row(list, 0)));

        Intent help = FuelCardSupport.click(m, R.id.tv_bl);
        assertEquals(WebViewLoadActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("如何办理加油卡", help.getStringExtra("title"));
        assertEquals(UrlConfig.oilDescriptionUrl, help.getStringExtra("url"));
        // The loss button on row 0 passes that row's card id, which is the first card.
        row(list, 0).findViewById(R.id.tv_loss).performClick();
        Intent loss = shadowOf(m).getNextStartedActivity();
        assertEquals(FuelCardChangeLossActivity.class.getName(), loss.getComponent().getClassName());
        assertEquals(first, loss.getStringExtra("cardId"));
        Intent add = FuelCardSupport.click(m, R.id.btn_fuel_add_cards);
        assertEquals(FuelCardAddActivity.class.getName(), add.getComponent().getClassName());
        // With cards already present, the add screen is told not to make the new card the default.
        // The empty-list test expects true instead.
        assertFalse(add.getBooleanExtra("setDefault", true));
    }

    @Test
    public void tappingACardMakesItDefaultAndClosesBackToRecharge() throws Exception {
        ActivityController<FuelCardsManageActivity> c = open("13800008002");
        RecyclerView list = (RecyclerView) c.get().findViewById(R.id.rv_cards);
        // crashIn runs the block and returns whatever it threw, or null if nothing was thrown.
        assertNull(TestSupport.crashIn(() -> {
            // A tap on the row itself, not on one of its buttons, finishes the screen at once,
            // before the server has replied.
            row(list, 1).performClick();
            assertTrue(c.get().isFinishing());
            c.pause().stop().destroy();  // closed before the reply comes
            // The progress dialog goes away only when the reply is handled. Waiting for that makes
            // the late reply reach a destroyed activity inside crashIn.
            TestSupport.idleUntil(() -> !ProgressDialogManager.getInstance().isShowing());
        }));

        // A fresh recharge screen loads the default card from the server. Showing the second
        // card's number proves the row tap made it the default.
        ActivityController<FuelCardRechargeActivity> recharge = Robolectric.buildActivity(FuelCardRechargeActivity.class).setup();
        FuelCardSupport.awaitStart(recharge.get());
        assertEquals("1000 1131 0000 7654 321", text(recharge.get(), R.id.tv_crads_num));
        recharge.pause().stop().destroy();
    }

    @Test
    public void replyWithoutACardListShowsNoCardsAndLetsTheUserAddAndLeave() throws Exception {
        TestSupport.login("13800008003");
        ActivityController<FuelCardsManageActivity> c = Robolectric.buildActivity(FuelCardsManageActivity.class).setup();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) c.get().findViewById(R.id.swipe_ly);
        // Waits for the screen's own first load to finish, so it cannot overwrite the reply fed in
        // by hand on the next lines.
        TestSupport.idleUntil(() -> !swipe.isRefreshing());  // the stand-in's own (empty) list is in
        FuelCardsManageActivity m = c.get();
        // The reply has response_code 1 but no card list. It is handed straight to complete to
        // show how the screen treats a missing list.
        m.complete(true, JSON.parseObject("{\"response_code\":1}", BindListResponse.class));
        assertEquals(View.VISIBLE, m.findViewById(R.id.fl_empty).getVisibility());
        // With no cards, the add screen is asked to make the new card the default.
        assertTrue(FuelCardSupport.click(m, R.id.btn_fuel_add_cards).getBooleanExtra("setDefault", false));
        c.pause().stop().destroy();
    }

    @Test
    public void leavingBeforeTheDeleteReplyDoesNotCrash() throws Exception {
        final ActivityController<FuelCardsManageActivity> c = open("13800008004");
        final RecyclerView list = (RecyclerView) c.get().findViewById(R.id.rv_cards);
        assertNull(TestSupport.crashIn(() -> {
            // Tapping delete on row 0 opens a confirmation dialog, and its positive button sends
            // the delete.
            row(list, 0).findViewById(R.id.tv_del).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Main-looper tasks are run one at a time, only until the progress dialog appears. The
            // delete is then sent but unanswered when the screen is destroyed.
            while (!ProgressDialogManager.getInstance().isShowing()) {
                shadowOf(Looper.getMainLooper()).runOneTask();  // up to the button's task, which sends the delete
            }
            // The screen is destroyed while the delete is still pending; the next line waits for
            // the late reply to be handled.
            c.pause().stop().destroy();
            TestSupport.idleUntil(() -> !ProgressDialogManager.getInstance().isShowing());
        }));
    }
}

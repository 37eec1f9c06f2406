/*
 * Robolectric tests of the My tab inside MainActivity. They cover the account header filled from
 * user_index and the header and menu rows that open other screens. They also cover the login
 * prompt when logged out, the customer-service call, and events or replies that arrive with no
 * view. Login changes reach the tab as LoginStateEvent posts on the default EventBus, which the
 * tests post themselves right after login or logout. Menu rows are read by adapter position 1 to 7
 * of rv_my, and every test starts logged out and destroys its activities afterwards.
 */
package com.android.mjoil.function.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.msgCenter.activity.MessageCenterActivity;
import com.android.mjoil.function.my.activity.AddBankCardsActivity;
import com.android.mjoil.function.my.activity.BankCardsActivity;
import com.android.mjoil.function.my.activity.MyTotalCapitalActivity1;
import com.android.mjoil.function.my.activity.RefuelOrderActivity;
import com.android.mjoil.function.my.activity.SecurityCenterActivity;
import com.android.mjoil.function.my.activity.SetingActivity;
import com.android.mjoil.function.my.activity.WithdrawActivity;
import com.android.mjoil.function.my.center.MyFragment;
import com.android.mjoil.function.my.event.BankCardsEvent;
import com.android.mjoil.function.my.profile.MyIndexPresenter;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardAddActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardsManageActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardStatus;
import com.android.mjoil.function.shop.activity.AdressManageWebActivity;
import com.android.mjoil.function.version.store.VersionPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

import static com.android.mjoil.TestSupport.login;
import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.function.my.MySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Before
    public void setUp() {
        // Nobody is logged in, so the tab first shows its logged-out state.
        reset();
    }

    @After
    public void tearDown() {
        // Destroys the activities built, together with their EventBus subscribers.
        close();
    }

    /** M1: user_index fills the header on login; logout brings back the dashes and the login prompt. */
    @Test
    public void headerShowsAccountOnLoginAndDashesOnLogout() throws Exception {
        MyFragment my = openMyTab(main());
        View view = my.getView();
        // Logged out, the money and bank values show dashes and the fl_login overlay is visible.
        assertEquals("--", text(view, R.id.tv_ktx_value));
        assertEquals("--", text(view, R.id.tv_yhk_value));
        assertEquals(View.VISIBLE, view.findViewById(R.id.fl_login).getVisibility());

        login("13700000001");
        TestSupport.backend().addMoneySource("13700000001", "车载支架", "500", 30);
        // The event posted after login makes the tab load user_index; the wait holds until the
        // reply replaces the dashes.
        EventBus.getDefault().post(new LoginStateEvent(true, false));
        TestSupport.idleUntil(() -> !"--".equals(text(view, R.id.tv_ktx_value)));
        assertEquals("500.00", text(view, R.id.tv_zzc_value));
        assertEquals("500.00", text(view, R.id.tv_ktx_value));
        assertEquals("未绑定", text(view, R.id.tv_yhk_value));
        // The mobile is masked, keeping its first three and last four digits.
        assertEquals("137****0001", text(view, R.id.tv_phone));
        assertEquals(View.GONE, view.findViewById(R.id.fl_login).getVisibility());

        logout();
        // After logout the header resets at once with no wait, and the phone is made INVISIBLE
        // rather than GONE.
        EventBus.getDefault().post(new LoginStateEvent(false, true));
        assertEquals("--", text(view, R.id.tv_ktx_value));
        assertEquals("--", text(view, R.id.tv_yhk_value));
        assertEquals(View.VISIBLE, view.findViewById(R.id.fl_login).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_phone).getVisibility());
    }

    /** M1: the header's phone, message icon, total, withdraw and bank rows, without and with a bank card. */
    @Test
    public void headerRowsOpenTheirScreens() throws Exception {
        login("13700000002");
        TestSupport.backend().addMoneySource("13700000002", "车载支架", "500", 30);
        MainActivity main = main();
        MyFragment my = openMyTab(main);
        View view = my.getView();
        TestSupport.idleUntil(() -> "500.00".equals(text(view, R.id.tv_ktx_value)));

        view.findViewById(R.id.tv_phone).performClick();
        // started asserts the intent's target class and takes the intent off the queue, so each
        // click is checked alone.
        started(main, SecurityCenterActivity.class);
        view.findViewById(R.id.iv_head_msg).performClick();
        started(main, MessageCenterActivity.class);
        view.findViewById(R.id.tv_zzc_value).performClick();
        // The header total goes to the records screen in the totalAmount extra.
        assertEquals(500.0, started(main, MyTotalCapitalActivity1.class).getDoubleExtra("totalAmount", 0), 0);
        view.findViewById(R.id.rv_ktx).performClick();
        // Without a card the withdraw row starts nothing and shows a toast instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("您还没有绑定银行卡", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.rv_yhk).performClick();
        started(main, AddBankCardsActivity.class);

        bindBankCard();
        // onRefresh is called directly because the card was bound outside the UI.
        my.onRefresh();
        TestSupport.idleUntil(() -> "中国工商银行 ****1234".equals(text(view, R.id.tv_yhk_value)));
        view.findViewById(R.id.rv_ktx).performClick();
        // Withdraw receives the available amount, 500.0, as withdrawAmount.
        assertEquals(500.0, started(main, WithdrawActivity.class).getDoubleExtra("withdrawAmount", 0), 0);
        view.findViewById(R.id.rv_yhk).performClick();
        Intent bank = started(main, BankCardsActivity.class);
        // The card screen receives the full card number and the bank name as extras.
        assertEquals("6222020000001234", bank.getStringExtra("cardNum"));
        assertEquals("中国工商银行", bank.getStringExtra("bankName"));

        // Logged out and in as another user: the old card is gone before the new account loads.
        logout();
        EventBus.getDefault().post(new LoginStateEvent(false, true));
        login("13700000004");
        EventBus.getDefault().post(new LoginStateEvent(true, false));
        // The click comes with no wait after the new login, so the old user's card must already be
        // cleared; the new user has none, so the add screen opens.
        view.findViewById(R.id.rv_yhk).performClick();
        started(main, AddBankCardsActivity.class);
    }

    /** M1: login and bank events before the tab's view exists, and an account reply after it is gone, are left alone. */
    @Test
    public void noViewYetOrAnyMoreIsLeftAlone() throws Exception {
        // A bus that rethrows subscriber exceptions makes a handler that fails on a missing view
        // fail the test.
        EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
        // This fragment is never attached, so it has no view when the events below arrive.
        MyFragment my = new MyFragment();
        EventBus.getDefault().post(new LoginStateEvent(true, false));
        EventBus.getDefault().post(new BankCardsEvent(true, false));
        // Unregistering keeps later posts on this bus away from the fragment.
        EventBus.getDefault().unregister(my);

        login("13700000005");
        MyIndexPresenter presenter = new MyIndexPresenter();
        // The fragment is the presenter's view, detached before the reply, so replyArrives checks
        // that a reply reaching no view is ignored.
        presenter.attachView(my);
        presenter.myIndext(app(), new HashMap<>(Collections.singletonMap("act", "user_index")));
        presenter.detachView();
        replyArrives();
    }

    /** M1/M2: logged out, the header rows and menu rows 0-4 ask for login; settings does not. */
    @Test
    public void loggedOutRowsAskForLogin() {
        MainActivity main = main();
        MyFragment my = openMyTab(main);
        View view = my.getView();
        // Each of the three header rows starts LoginActivity while logged out.
        for (int id : new int[]{R.id.fl_login, R.id.rv_ktx, R.id.rv_yhk}) {
            view.findViewById(id).performClick();
            started(main, LoginActivity.class);
        }
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_my);
        // Positions 1 to 5 are the doc's menu rows 0-4; position 7 is settings, which opens
        // without login.
        for (int i = 1; i <= 5; i++) {
            row(list, i).performClick();
            started(main, LoginActivity.class);
        }
        row(list, 7).performClick();
        started(main, SetingActivity.class);
    }

    /** M2: logged in, the menu rows open orders, the web pages with the token, and the fuel-card screens. */
    @Test
    public void menuRowsOpenTheirPages() throws Exception {
        // login returns the token that the web URLs carry.
        String token = login("13700000003");
        MainActivity main = main();
        MyFragment my = openMyTab(main);
        RecyclerView list = (RecyclerView) my.getView().findViewById(R.id.rv_my);
        // 0.00 appears once the account has loaded for a user with no money, so the rows then act
        // as logged in.
        TestSupport.idleUntil(() -> "0.00".equals(text(my.getView(), R.id.tv_ktx_value)));

        row(list, 1).performClick();
        started(main, RefuelOrderActivity.class);
        row(list, 2).performClick();
        Intent web = started(main, WebViewLoadActivity.class);
        assertEquals("商城订单", web.getStringExtra("title"));
        // Each web URL is its base URL plus "?crypt_user=" and the token.
        assertEquals(UrlConfig.storeOrderUrl + "?crypt_user=" + token, web.getStringExtra("url"));
        row(list, 3).performClick();
        assertEquals(UrlConfig.activityPageUrl + "?crypt_user=" + token,
                started(main, WebViewLoadActivity.class).getStringExtra("url"));
        row(list, 4).performClick();
        // With no fuel card known, row 4 opens the add screen with setDefault true.
        assertTrue(started(main, FuelCardAddActivity.class).getBooleanExtra("setDefault", false));
        row(list, 5).performClick();
        assertEquals(UrlConfig.addressUrl + "?crypt_user=" + token,
                started(main, AdressManageWebActivity.class).getStringExtra("url"));

        // Only this CardStatus post changes between the two clicks, yet row 4 then opens the card
        // manager.
        EventBus.getDefault().post(new CardStatus());
        row(list, 4).performClick();
        started(main, FuelCardsManageActivity.class);
    }

    /** M2: customer service asks for CALL_PHONE, then confirms the stored number and calls it. */
    @Test
    public void customerServiceAsksPermissionThenCalls() {
        MainActivity main = main();
        // The number stored here is the one dialled at the end.
        VersionPrefs.getInstance(main).saveServicePhone("4001008888");
        MyFragment my = openMyTab(main);
        RecyclerView list = (RecyclerView) my.getView().findViewById(R.id.rv_my);

        row(list, 6).performClick();
        // Without the permission, the click only requests CALL_PHONE and shows no confirmation
        // dialog yet.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Clearing the started intents makes the call the next one read.
        shadowOf(main).clearNextStartedActivities();

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is granted first and the result is then delivered by hand; the fragment
        // responds by showing the confirmation dialog.
        my.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog starts the call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data is "tel:" followed by the stored number.
        assertEquals("tel:4001008888", call.getDataString());
        // The call works while logged out.
        assertFalse(UserPrefs.getInstance(main).isUserOnline());
    }
}

/*
 * Robolectric tests for the add-fuel-card screen. One test opens it from the recharge screen's add
 * entry, saves a valid card, and checks that the recharge screen then shows that card. A second
 * test drives each field check and then a duplicate card that the server refuses. A third destroys
 * the screen while the save reply is still pending.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge;

import android.content.Intent;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardAddActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardRechargeActivity;
import com.android.mjoil.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.android.mjoil.TestSupport.text;
import static com.android.mjoil.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** R7: adding a fuel card (FuelCardAddActivity). */
@RunWith(RobolectricTestRunner.class)
public class FuelCardAddActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // start also logs out the user prefs, which outlive a test, so each test logs in on its
        // own.
        backend = FuelCardSupport.start();
    }

    /**
     * Sets all three fields on every call, so a case never keeps a value typed for an earlier one.
     */
    private static void fill(FuelCardAddActivity add, String no, String name, String phone) {
        type(add, R.id.et_fuel_cards_num, no);
        type(add, R.id.et_fuel_cards_people, name);
        type(add, R.id.et_fuel_cards_people_phone, phone);
    }

    @Test
    public void cardAddedFromRechargeScreenIsBoundAndShownThere() throws Exception {
        TestSupport.login("13800007001");
        final ActivityController<FuelCardRechargeActivity> recharge = Robolectric.buildActivity(FuelCardRechargeActivity.class).setup();
        // With no card bound, the card box holds the add entry whose tv_tip opens the add screen;
        // awaitStart waits for both the onCreate and onResume loads to settle before the click.
        FuelCardSupport.awaitStart(recharge.get());
        Intent intent = FuelCardSupport.click(recharge.get(), R.id.tv_tip);
        // Built from the captured Intent, so the add screen gets whatever extras the recharge
        // screen set.
        final FuelCardAddActivity add = Robolectric.buildActivity(FuelCardAddActivity.class, intent).setup().get();

        fill(add, FuelCardSupport.SINOPEC, "李四", "13900002222");
        add.findViewById(R.id.btn_save).performClick();
        // Saving is asynchronous: the screen finishes only once the server accepts, so the toast
        // is read after that.
        TestSupport.idleUntil(add::isFinishing);
        assertEquals("添加加油卡成功", ShadowToast.getTextOfLatestToast());
        // CardStatus makes the recharge screen reload with the new card
        TestSupport.idleUntil(() -> recharge.get().findViewById(R.id.tv_crads_num) != null);
        // The 19-digit SINOPEC number is shown in groups of four.
        assertEquals("1000 1131 0000 1234 567", text(recharge.get(), R.id.tv_crads_num));
        assertEquals("李四", text(recharge.get(), R.id.tv_crads_user_name));
        // This controller belongs to the test alone, so it is torn down here.
        recharge.pause().stop().destroy();
    }

    @Test
    public void eachFieldIsCheckedBeforeSendingAndServerRefusalIsShown() throws Exception {
        TestSupport.login("13800007002");
        // Binding this exact card first makes the final valid save a duplicate.
        backend.addCard("13800007002", "2", FuelCardSupport.SINOPEC, "李四", "13900002222");
        Intent intent = FuelCardSupport.navigate(host -> Navigator.startFuelAddCards(host, false));
        final FuelCardAddActivity add = Robolectric.buildActivity(FuelCardAddActivity.class, intent).setup().get();

        // Each row holds the number, holder, phone and expected toast; row two has 18 digits, and
        // the last phone has 11 digits but starts with 12 and is refused.
        String[][] cases = {
                {"", "李四", "13900002222", "请输入加油卡号"},
                {"100011310000123456", "李四", "13900002222", "请输入19位中国石化加油卡号"},
                {FuelCardSupport.SINOPEC, "", "13900002222", "请输入持卡人姓名"},
                {FuelCardSupport.SINOPEC, "李四", "", "请输入持卡人手机号"},
                {FuelCardSupport.SINOPEC, "李四", "12900002222", "请输入正确手机号"},
        };
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[2]);
            add.findViewById(R.id.btn_save).performClick();
            // The toast is read with no idling, so each refusal must come from a check made before
            // any request.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // PetroChina is not offered: its icon only tells so, and Sinopec's 19 digits still apply
        add.findViewById(R.id.iv_zsy).performClick();
        assertEquals("暂不支持中国石油加油卡", ShadowToast.getTextOfLatestToast());
        // A 16-digit number is still refused with the 19-digit message after the PetroChina icon
        // is tapped.
        fill(add, "1000113100001234", "李四", "13900002222");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入19位中国石化加油卡号", ShadowToast.getTextOfLatestToast());

        // the same card twice: the server's refusal is shown and the screen stays
        fill(add, FuelCardSupport.SINOPEC, "李四", "13900002222");
        add.findViewById(R.id.btn_save).performClick();
        // The duplicate check is remote, so this idles until the server's refusal toast arrives.
        TestSupport.idleUntil(() -> "该加油卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void leavingBeforeTheAddReplyDoesNotCrash() throws Exception {
        TestSupport.login("13800007003");
        Intent intent = FuelCardSupport.navigate(host -> Navigator.startFuelAddCards(host, true));
        final ActivityController<FuelCardAddActivity> c = Robolectric.buildActivity(FuelCardAddActivity.class, intent).setup();
        fill(c.get(), FuelCardSupport.SINOPEC, "李四", "13900002222");
        // The save request is sent, the screen is destroyed before the reply, and the block idles
        // until the progress dialog is hidden; null means crashIn caught nothing.
        assertNull(TestSupport.crashIn(() -> {
            c.get().findViewById(R.id.btn_save).performClick();
            c.pause().stop().destroy();
            TestSupport.idleUntil(() -> !ProgressDialogManager.getInstance().isShowing());
        }));
    }
}

/*
 * Robolectric tests of the bank card flow in the My area: the add screen's field checks, binding
 * and unbinding shown in the header, the input fields' clear icon, and presenters whose view
 * detaches before a reply. The private submit helper types one field, taps submit and returns the
 * latest toast. Fields typed earlier keep their text, so the checks can be walked one after
 * another on the same screen. Login state, activity building and cleanup between tests come from
 * MySupport.
 */
package com.android.mjoil.function.my;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.activity.AddBankCardsActivity;
import com.android.mjoil.function.my.activity.BankCardsActivity;
import com.android.mjoil.widget.ClearTextInputEditText;
import com.android.mjoil.function.my.profile.BankCardContract;
import com.android.mjoil.function.my.profile.BankCardPresenter;
import com.android.mjoil.function.my.profile.InfoSubmitPresenter;
import com.android.mjoil.function.my.profile.SubmitContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @Before
    public void setUp() {
        // Each test starts with nobody logged in.
        reset();
    }

    @After
    public void tearDown() {
        // Destroys the activities each test built.
        close();
    }

    /** Types value into the field (if any), taps submit and returns the toast shown. */
    private static String submit(AddBankCardsActivity add, int field, String value) {
        // A field of 0 means tapping submit without typing, which is used to probe the empty form.
        if (field != 0) ((TextView) add.findViewById(field)).setText(value);
        add.findViewById(R.id.btn_submit).performClick();
        // Only the latest toast is read, so when a tap shows none the earlier text comes back;
        // each expected message therefore differs from the one before it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** M6: the bank row opens the add screen; each field is checked in turn; binding sends user_bank and the header shows the card. */
    @Test
    public void addCardChecksFieldsThenBindsAndHeaderShowsIt() throws Exception {
        login("13700000401");
        MainActivity main = main();
        View my = openMyTab(main).getView();
        // "未绑定" shows only once the account reply has come with no card.
        TestSupport.idleUntil(() -> "未绑定".equals(text(my, R.id.tv_yhk_value)));
        my.findViewById(R.id.rv_yhk).performClick();
        AddBankCardsActivity add = next(main, AddBankCardsActivity.class);

        // The messages follow the fields in order: each one names the first field still empty or
        // wrong, so filling a field moves on to the next message.
        assertEquals("请输入银行卡号", submit(add, 0, null));
        assertEquals("请输入持卡人姓名", submit(add, R.id.tet_bank_num, "6222020000005678"));
        assertEquals("请输入身份证号", submit(add, R.id.tet_bank_name, "李四"));
        // A 14-digit ID is neither 15 nor 18 long, so it is refused; the next call overwrites it
        // with an 18-character ID ending in X.
        assertEquals("请输入正确身份证号", submit(add, R.id.tet_bank_id, "11010119900307"));
        assertEquals("请输入银行预留手机号", submit(add, R.id.tet_bank_id, "11010119900307123X"));
        // A mobile starting with 12 is outside 13-19.
        assertEquals("请输入正确手机号", submit(add, R.id.tet_bank_phone, "12345678901"));
        // With every field valid, the tap binds the card, and the test then waits for the screen
        // to finish.
        submit(add, R.id.tet_bank_phone, "13912345678");
        TestSupport.idleUntil(add::isFinishing);
        assertEquals("绑定银行卡成功", ShadowToast.getTextOfLatestToast());
        // Binding marks the user authenticated in UserPrefs.
        assertTrue(UserPrefs.getInstance(add).isAuthentication());
        // The My tab updates to the bank name and the last four digits of the typed number without
        // being reopened.
        TestSupport.idleUntil(() -> "中国工商银行 ****5678".equals(text(my, R.id.tv_yhk_value)));
    }

    /** M6 rule: a 15- or 18-digit ID (check digit X allowed) passes, others not; the mobile must be 11 digits from 13-19. */
    @Test
    public void idAndMobileChecks() {
        login("13700000402");
        AddBankCardsActivity add = build(AddBankCardsActivity.class, null);
        submit(add, R.id.tet_bank_num, "6222020000005678");
        submit(add, R.id.tet_bank_name, "李四");
        // Passing IDs: 15 digits, 18 ending in a lowercase x, and 18 plain digits; each gets past
        // the ID check to the mobile prompt.
        for (String id : new String[]{"110101900307123", "11010119900307123x", "110101199003071234"}) {
            assertEquals(id, "请输入银行预留手机号", submit(add, R.id.tet_bank_id, id));
        }
        // Failing IDs: 16 digits, one starting with a letter, and an 18-character one with X that
        // still fails, so the check covers more than length and characters.
        for (String id : new String[]{"1101011990030712", "11010119901307123X", "A10101199003071234"}) {
            assertEquals(id, "请输入正确身份证号", submit(add, R.id.tet_bank_id, id));
        }
        // A valid ID stays in place so the mobile checks are reached.
        submit(add, R.id.tet_bank_id, "110101199003071234");
        // Ten and twelve digits fail, and so do eleven digits starting 12 or 23.
        for (String phone : new String[]{"1391234567", "139123456789", "12912345678", "23912345678"}) {
            assertEquals(phone, "请输入正确手机号", submit(add, R.id.tet_bank_phone, phone));
        }
        // No refused input bound a card, so the screen stays open.
        assertFalse(add.isFinishing());
    }

    /** M6: with a card the bank row shows it masked; 解绑 unbinds it (card_id) and the header shows 未绑定. */
    @Test
    public void bankCardShowsCardAndUnbinds() throws Exception {
        login("13700000403");
        // bindBankCard sends user_bank through ApiClient before the tab is built, so the first
        // account reply already carries the card.
        bindBankCard();
        MainActivity main = main();
        View my = openMyTab(main).getView();
        TestSupport.idleUntil(() -> "中国工商银行 ****1234".equals(text(my, R.id.tv_yhk_value)));
        my.findViewById(R.id.rv_yhk).performClick();
        BankCardsActivity bank = next(main, BankCardsActivity.class);
        assertEquals("中国工商银行", text(bank, R.id.tv_bank_name));
        // The card screen masks differently from the header: four stars, a space, then the last
        // four digits.
        assertEquals("**** 1234", text(bank, R.id.tv_bank_num));

        bank.findViewById(R.id.btn_del).performClick();
        TestSupport.idleUntil(bank::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // By the time the screen finishes, the header already reads "未绑定" with no further wait.
        assertEquals("未绑定", text(my, R.id.tv_yhk_value));
        assertFalse(UserPrefs.getInstance(bank).isAuthentication());
        // Asking the server for user_carry_bank confirms that the card is gone, because the reply
        // has no user_bank key.
        assertNull(api("act", "user_carry_bank", "order_id", "0").get("user_bank"));
    }

    /** M6 fields: the clear icon's spot clears a field only while the icon shows; a field made with text works. */
    @Test
    public void clearIconClearsOnlyWhileShown() {
        login("13700000404");
        AddBankCardsActivity add = build(AddBankCardsActivity.class, null);
        ClearTextInputEditText num = (ClearTextInputEditText) add.findViewById(R.id.tet_bank_num);
        // Focus comes first, so the icon shows once text is typed.
        num.requestFocus();
        num.setText("6222");
        // Moving focus away hides the icon while the text stays.
        add.findViewById(R.id.tet_bank_name).requestFocus();
        // An ACTION_UP 16 dp in from the right edge and centred vertically falls where the icon
        // sits; density turns dp into pixels.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                num.getWidth() - 16 * add.getResources().getDisplayMetrics().density, num.getHeight() / 2f, 0);
        // The tap is ignored while the icon is hidden.
        num.onTouchEvent(tap);
        assertEquals("6222", num.getText().toString());
        // Focus shows the icon again, so the same tap clears the field.
        num.requestFocus();
        num.onTouchEvent(tap);
        assertEquals("", num.getText().toString());

        // This is the attribute-set constructor: text given as an XML attribute must survive it.
        ClearTextInputEditText filled = new ClearTextInputEditText(add,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "6222").build());
        assertEquals("6222", filled.getText().toString());
    }

    /** M6 and R9: card replies after the screen is left (a bank card added, a fuel card's details) are left alone. */
    @Test
    public void cardRepliesAfterLeavingAreLeftAlone() throws Exception {
        login("13700000405");
        // The presenter is driven without any activity.
        BankCardPresenter bank = new BankCardPresenter();
        bank.attachView((BankCardContract.ViewCallback) (ok, data) -> { });
        // The request leaves while the view is attached, and the view detaches before the reply
        // comes.
        bank.addBankCards(app(), new HashMap<>(Collections.singletonMap("act", "user_bank")));
        bank.detachView();
        // replyArrives sends a further request and waits, so the earlier reply reaches the
        // detached presenter; it fails if the main thread threw meanwhile.
        replyArrives();

        InfoSubmitPresenter fuelCard = new InfoSubmitPresenter();
        // Both callbacks are empty because the test checks only that nothing throws.
        fuelCard.attachView(new SubmitContract.ViewCallback() {
            public void complete(boolean ok, Object data) { }

            public void submitComplete(boolean ok, Object data) { }
        });
        fuelCard.info(app(), new HashMap<>(Collections.singletonMap("act", "oil_prepare_loss")));
        fuelCard.detachView();
        replyArrives();
    }
}

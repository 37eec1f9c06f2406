/*
 * Runs MainActivity's Refuel tab against the test backend. setUp builds the activity, logs out,
 * waits for the five sections to load and drains the activities started so far, so each test
 * begins logged out with no pending intents. Tests click into sections found by child index and
 * check what each click starts through startedActivity and assertOpened, which keep only the
 * latest started intent. Other tests cover the banner timer, the help gate before recharge, the
 * login gate on goods, the shop-tab switch and the tile targets. The last test checks that a
 * refresh cut short by destroying the activity throws nothing.
 */
package com.android.mjoil.function.refuel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.titlebar.TitleBarFragment;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.map.activity.NearbyGasStationActivity;
import com.android.mjoil.function.msgCenter.activity.MessageCenterActivity;
import com.android.mjoil.function.refuel.fragment.RefuelFragment;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardRechargeActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelHelpActivity;
import com.android.mjoil.function.shop.activity.ShopHelpWebActivity;
import com.android.mjoil.function.shop.activity.ShopProductDetailWebActivity;
import com.android.mjoil.widget.scrollView.ObservableScrollView;
import com.bigkoo.convenientbanner.ConvenientBanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1-R5: the Refuel tab of MainActivity against the backend stand-in, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class RefuelHomeTest {

    private ActivityController<MainActivity> controller;
    private MainActivity home;
    private LinearLayout sections;
    private String root;

    @Before
    public void setUp() throws Exception {
        // root is the backend's base URL, against which section links are expected.
        root = TestSupport.backend().url();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // Logout happens after setup, so whatever login state the activity started with is cleared
        // before each test.
        UserPrefs.getInstance(home).loginOut();
        sections = (LinearLayout) home.findViewById(R.id.ll_refruel);
        TestSupport.idleUntil(() -> sections.getChildCount() == 5);
        // Called only to drain intents started during setup, so tests see only those their own
        // clicks start.
        startedActivity();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The activity started last (and forgets the others), or null. */
    private Intent startedActivity() {
        Intent last = null;
        // Each getNextStartedActivity call removes one queued intent; the loop empties the queue
        // and keeps the last, so earlier intents from the same action are dropped.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private void assertOpened(Class<? extends Activity> screen, String title, String url) {
        // The latest started intent must target screen and carry exactly these title and url
        // extras.
        Intent intent = startedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    private ViewGroup section(int index) {
        return (ViewGroup) sections.getChildAt(index);
    }

    @Test
    public void homeShowsSectionsInOrderRefreshesAndOpensItsPages() throws Exception {
        // banner, HomeView (750x300 picture at screen width), goods, tiles, sell rows + safety items
        assertTrue(section(0).findViewById(R.id.refruel_banner) instanceof ConvenientBanner);
        ImageView promo = (ImageView) sections.getChildAt(1);
        assertEquals(View.VISIBLE, promo.getVisibility());
        // Worked example: on a 1080 px wide screen the picture is 1080 × 300 / 750 = 432 px high.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels * 300 / 750, promo.getLayoutParams().height);
        LinearLayout goods = (LinearLayout) section(2).findViewById(R.id.ll_free_shop_content);
        assertEquals(3, goods.getChildCount());
        assertEquals("1288人已参与", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_dec)).getText().toString());
        assertEquals(4, ((ViewGroup) section(3).findViewById(R.id.ll_apps_content)).getChildCount());
        // The sell rows are the second child of section 4's first child, and each row's second
        // child holds its text.
        ViewGroup sellRows = (ViewGroup) ((ViewGroup) section(4).getChildAt(0)).getChildAt(1);
        assertEquals(3, sellRows.getChildCount());
        assertEquals("充值1000元", ((TextView) ((ViewGroup) sellRows.getChildAt(0)).getChildAt(1)).getText().toString());
        ViewGroup safeItems = (ViewGroup) section(4).getChildAt(1);
        assertEquals(2, safeItems.getChildCount());

        // pull to refresh asks again and updates the sections in place; none is added twice
        RefuelFragment fragment = (RefuelFragment) home.getSupportFragmentManager().findFragmentByTag(
                ((FragmentTabHost) home.findViewById(R.id.tabhost)).getCurrentTabTag());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_ly);
        // Refreshing is set first so that waiting for it to end actually waits for the reloaded
        // reply; onRefresh is then called directly.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        // goods and sellRows are the same views found before the refresh and still hold three
        // children, so the reply replaced their contents instead of appending.
        assertEquals(5, sections.getChildCount());
        assertEquals(3, goods.getChildCount());
        assertEquals(3, sellRows.getChildCount());

        // the title bar fades in with the scroll: hidden below 0.3, divider above 0.7
        TitleBarFragment titleBar = (TitleBarFragment) fragment.getChildFragmentManager().findFragmentById(R.id.title_bar);
        View bar = titleBar.getView().findViewById(R.id.fc_title_bar);
        View line = titleBar.getView().findViewById(R.id.title_bar_line);
        ObservableScrollView scroll = (ObservableScrollView) home.findViewById(R.id.sv_refruel);
        // Worked example: on a 1920 px high screen third is 640, so the scrolls are 128, 320 and
        // 512 px, and 320 px is expected to give alpha 0.5.
        float third = home.getResources().getDisplayMetrics().heightPixels / 3f;
        scroll.scrollTo(0, (int) (third * 0.2f));
        assertEquals(0f, bar.getAlpha(), 0.001);
        scroll.scrollTo(0, (int) (third * 0.5f));
        assertEquals(0.5f, bar.getAlpha(), 0.01);
        assertEquals(View.GONE, line.getVisibility());
        scroll.scrollTo(0, (int) (third * 0.8f));
        assertEquals(View.VISIBLE, line.getVisibility());

        promo.performClick();
        // The promo picture opens a web view with the title and link returned by the backend.
        assertOpened(WebViewLoadActivity.class, "油卡充值9折起", root + "act/home");
        safeItems.getChildAt(1).performClick();
        assertOpened(WebViewLoadActivity.class, "到账保障", root + "safe/2");
        home.findViewById(R.id.fab).performClick();
        // The floating button opens safetyUrl with the security_more string as title.
        assertOpened(WebViewLoadActivity.class, home.getString(R.string.security_more), UrlConfig.safetyUrl);
        home.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageCenterActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerTurnsEvery3sAndOnlyALinkedAdOpensItsPage() {
        // The banner's ViewPager is its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) section(0).findViewById(R.id.refruel_banner)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        TestSupport.idleFor(3000);
        // Two ads: after 3 s the pager moves to 1, and after another 3 s it wraps back to 0.
        assertEquals(1, pager.getCurrentItem());
        TestSupport.idleFor(3000);
        assertEquals(0, pager.getCurrentItem());

        pager.getChildAt(0).performClick();  // ad_type 1: no page
        assertNull(startedActivity());
        pager.getChildAt(1).performClick();  // ad_type 2 with page_url
        assertOpened(WebViewLoadActivity.class, "加油卡充值优惠", root + "ad/2");
    }

    @Test
    public void refuelButtonOpensHelpUntilReadThenRecharge() {
        // The help flag is cleared so the first tap goes to the help screen.
        UserPrefs.getInstance(home).setIsReadFuelHelp(false);
        View refuel = section(0).findViewById(R.id.btn_refuel);
        refuel.performClick();
        Intent help = startedActivity();
        assertEquals(FuelHelpActivity.class.getName(), help.getComponent().getClassName());

        // R5: three taps through the help pictures mark it read and open recharge
        FuelHelpActivity helpScreen = Robolectric.buildActivity(FuelHelpActivity.class, help).setup().get();
        View picture = helpScreen.findViewById(R.id.iv_help);
        picture.performClick();
        picture.performClick();
        // Two taps neither finish the help screen nor set the read flag; only the third does both.
        assertFalse(helpScreen.isFinishing());
        assertFalse(UserPrefs.getInstance(home).isReadFuelHelp());
        picture.performClick();
        assertTrue(helpScreen.isFinishing());
        assertTrue(UserPrefs.getInstance(home).isReadFuelHelp());
        assertEquals(FuelCardRechargeActivity.class.getName(), startedActivity().getComponent().getClassName());

        // With the flag now set, the button goes straight to recharge.
        refuel.performClick();
        assertEquals(FuelCardRechargeActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void goodOpensItsProductPageOnlyWhenLoggedIn() throws Exception {
        View good = ((ViewGroup) section(2).findViewById(R.id.ll_free_shop_content)).getChildAt(1);
        good.performClick();
        // While logged out, a good opens the login screen instead of its page.
        assertEquals(LoginActivity.class.getName(), startedActivity().getComponent().getClassName());

        // Logs in by writing the mobile and the backend's token straight into prefs, without the
        // login screen.
        String token = TestSupport.backend().addUser("13600005001", "123456");
        UserPrefs.getInstance(home).saveUserMobile("13600005001");
        UserPrefs.getInstance(home).saveCryptUser(token);
        good.performClick();
        Intent intent = startedActivity();
        assertEquals(ShopProductDetailWebActivity.class.getName(), intent.getComponent().getClassName());
        // The product URL carries the good's id 12 and the login token as crypt_user.
        assertEquals(UrlConfig.storeDetailsUrl + "?id=12&crypt_user=" + token, intent.getStringExtra("url"));
        // Share details travel as one JSON string extra.
        JSONObject share = new JSONObject(intent.getStringExtra("shareParmaJson"));
        assertEquals("汽车香薰", share.getString("title"));
        assertEquals("每月充值送好礼", share.getString("sub_title"));
        assertEquals(root + "img/goods12.png", share.getString("imgurl"));
    }

    @Test
    public void enterShopShowsHelpFirstTimeAndSwitchesToShopTab() {
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(R.id.tabhost);
        UserPrefs.getInstance(home).setIsReadFreeShopHelp(true);
        View enter = section(2).findViewById(R.id.tv_enter_shop);
        enter.performClick();
        // With the help already read, the tap only switches to tab 1 and starts nothing.
        assertEquals(1, tabs.getCurrentTab());
        assertNull(startedActivity());

        tabs.setCurrentTab(0);
        // Back on tab 0 with the flag cleared, the same tap both switches tabs and opens the help
        // page at storeLoadingUrl.
        UserPrefs.getInstance(home).setIsReadFreeShopHelp(false);
        enter.performClick();
        assertEquals(1, tabs.getCurrentTab());
        Intent intent = startedActivity();
        assertEquals(ShopHelpWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(UrlConfig.storeLoadingUrl, intent.getStringExtra("url"));
    }

    @Test
    public void tilesOpenOilPriceNearbyStationsViolationAndDiscountPages() {
        ViewGroup tiles = (ViewGroup) section(3).findViewById(R.id.ll_apps_content);
        // Tiles in order: oil price, nearby stations, violation search and discounts, each with
        // its own title and URL.
        tiles.getChildAt(0).performClick();
        assertOpened(WebViewLoadActivity.class, home.getString(R.string.dljy), UrlConfig.todayOilPriceUrl);
        tiles.getChildAt(1).performClick();
        assertEquals(NearbyGasStationActivity.class.getName(), startedActivity().getComponent().getClassName());
        tiles.getChildAt(2).performClick();
        assertOpened(WebViewLoadActivity.class, home.getString(R.string.wzcx), UrlConfig.searchUrl);
        tiles.getChildAt(3).performClick();
        assertOpened(WebViewLoadActivity.class, home.getString(R.string.yhcx), UrlConfig.carmarketSafetyUrl);
    }

    @Test
    public void leavingBeforeTheHomeReplyDoesNotCrash() throws Exception {
        // A second MainActivity is used, so destroying it leaves home intact for tearDown.
        final ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        final LinearLayout otherSections = (LinearLayout) other.get().findViewById(R.id.ll_refruel);
        TestSupport.idleUntil(() -> otherSections.getChildCount() == 5);
        final RefuelFragment fragment = (RefuelFragment) other.get().getSupportFragmentManager().findFragmentByTag(
                ((FragmentTabHost) other.get().findViewById(R.id.tabhost)).getCurrentTabTag());
        // The wait is bounded at one second from now, by which time the reply is expected.
        final long end = System.currentTimeMillis() + 1000;  // the stand-in replies well within
        // crashIn yields null when nothing is thrown; the refresh starts and the activity is
        // destroyed before any idling, so the reply lands after destroy.
        assertNull(TestSupport.crashIn(() -> {
            fragment.onRefresh();
            other.pause().stop().destroy();
            TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        }));
    }
}

/*
 * Robolectric tests of the Shop tab and of the tabs' title bars. The file also holds static
 * helpers that other test classes use. home builds MainActivity, openTab taps a tab and returns
 * the fragment it shows, pull calls the screen's refresh listener, and lastUrl reads what a tab's
 * web view last loaded. setUp builds a fresh home screen for each test and tearDown destroys it.
 * The shop tests change the login state through UserPrefs and a posted LoginStateEvent, then check
 * the store URL built with the token.
 */
package com.android.mjoil.function.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.event.LoginStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1: the Shop tab; also the tabs' title bars after FragmentTabHost re-attaches them. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    /**
     * Created in setUp and destroyed in tearDown; recreate replaces its activity, so main must be
     * read again afterwards.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.backend();
        controller = home();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Builds the home screen. */
    public static ActivityController<MainActivity> home() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps tab i of the home screen and returns the fragment it shows. */
    public static Fragment openTab(MainActivity main, int i) {
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(i).performClick();
        // Tab clicks commit the fragment change asynchronously. Without this flush,
        // findFragmentById could still return the tab shown before.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /** What a pull-down would call: the listener the screen gave its SwipeRefreshLayout. */
    static void pull(View swipe) throws Exception {
        // Reads the private field mListener of the support-library SwipeRefreshLayout by
        // reflection, so this helper depends on that field name.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    public static String lastUrl(Fragment tab) {
        // The shadow records the last URL passed to loadUrl.
        return shadowOf((WebView) tab.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void storePageWithTokenReloadsOnPullLoginAndLogoutAndOpensExplanation() throws Exception {
        // With no user, the store URL ends in an empty crypt_user.
        UserPrefs.getInstance(main).loginOut();
        Fragment shop = openTab(main, 1);
        assertEquals(UrlConfig.storeIndexUrl + "?crypt_user=", lastUrl(shop));

        UserPrefs.getInstance(main).saveCryptUser("tok-shop");
        // The login event makes the open tab reload with the new token.
        EventBus.getDefault().post(new LoginStateEvent(true, false));
        assertEquals(UrlConfig.storeIndexUrl + "?crypt_user=tok-shop", lastUrl(shop));

        ((WebView) shop.getView().findViewById(R.id.webView)).loadUrl(UrlConfig.introductionUrl);
        // After another page was loaded, a pull reloads the store index with the token rather than
        // reloading the current page.
        pull(shop.getView().findViewById(R.id.swipe_ly));
        assertEquals(UrlConfig.storeIndexUrl + "?crypt_user=tok-shop", lastUrl(shop));

        UserPrefs.getInstance(main).loginOut();
        EventBus.getDefault().post(new LoginStateEvent(false, true));
        assertEquals(UrlConfig.storeIndexUrl + "?crypt_user=", lastUrl(shop));

        shop.getView().findViewById(R.id.tv_explain).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UrlConfig.introductionUrl, next.getStringExtra("url"));
        assertEquals(main.getString(R.string.text_explain), next.getStringExtra("title"));
    }

    /**
     * Filled by onSubscriberException; EventBus posts a SubscriberExceptionEvent when a subscriber
     * throws.
     */
    private final List<Throwable> subscriberFailures = new ArrayList<>();

    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        subscriberFailures.add(event.throwable);
    }

    @Test
    public void loginWhileTheRestoredShopTabHasNoPageIsTakenUpWhenItOpens() {
        openTab(main, 1);
        openTab(main, 0);
        // recreate destroys and rebuilds the activity, so main has to be fetched again.
        controller.recreate();  // e.g. a rotation: the Shop tab comes back without its page
        main = controller.get();
        // The listener is registered only around this post, so only failures caused by this login
        // event are counted.
        EventBus.getDefault().register(this);
        UserPrefs.getInstance(main).saveCryptUser("tok-restored");
        EventBus.getDefault().post(new LoginStateEvent(true, false));
        EventBus.getDefault().unregister(this);
        // An empty list means no subscriber threw while handling the login on the restored tab.
        assertEquals(new ArrayList<Throwable>(), subscriberFailures);
        // Opening the tab after the login loads the store with the token saved during the login.
        assertEquals(UrlConfig.storeIndexUrl + "?crypt_user=tok-restored", lastUrl(openTab(main, 1)));
    }

    @Test
    public void tabsKeepTheirTitleBarWhenShownAgain() {
        // tabs and titles are paired by index: tab 1 with the shop title, tab 2 with the service
        // title, tab 0 with the refuel title.
        int[] tabs = {1, 2, 0};
        int[] titles = {R.string.free_shop_title, R.string.tab_server_title, R.string.tab_refuel_title};
        // Each tab is opened once, so all three fragments exist before any is shown again.
        for (int i : tabs) {
            openTab(main, i);
        }
        for (int k = 0; k < tabs.length; k++) {
            // Another tab is shown first. For k = 0 that is tab 2 then tab 1, for k = 1 tab 0 then
            // tab 2, for k = 2 tab 1 then tab 0, so each tab is checked after being re-attached.
            openTab(main, tabs[(k + 1) % tabs.length]);
            Fragment tab = openTab(main, tabs[k]);
            TextView title = (TextView) tab.getView().findViewById(R.id.tv_title_bar_title);
            // The null check keeps a missing title bar a plain assertion failure rather than a
            // NullPointerException.
            assertTrue("title bar of tab " + tabs[k], title != null && title.isShown());
            assertEquals(main.getString(titles[k]), title.getText().toString());
        }
    }
}

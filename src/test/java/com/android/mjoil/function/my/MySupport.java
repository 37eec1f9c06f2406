package com.android.mjoil.function.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.expand.swipeRefreshCustom.SwipyRefreshLayoutDirection;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.center.MyFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the My-area tests share: a logged-in user, the My tab, acts sent as the app sends them, pulls. */
final class MySupport {

    private static final List<ActivityController<?>> built = new ArrayList<>();

    private MySupport() {
    }

    static void logout() {
        UserPrefs.getInstance(app()).clearAll();
    }

    /** Sends an act through the app's ApiClient as the logged-in user and returns the reply. */
    static JSONObject api(String... keyValues) throws Exception {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        final JSONObject[] reply = new JSONObject[1];
        new ApiClient.Builder(app()).build().requestPost(UrlConfig.indexPhp, params,
                new ResponseCallback<JSONObject>() {
                    public void onStart() {}

                    public void onCompleted() {}

                    public void onError(PrefectionThrowable e) {
                        reply[0] = new JSONObject().fluentPut("error", e.getMessage());
                    }

                    public void onSuccess(JSONObject response) {
                        reply[0] = response;
                    }
                });
        TestSupport.idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** Binds a bank card (ICBC, last four 1234) for the logged-in user. */
    static void bindBankCard() throws Exception {
        api("act", "user_bank", "bankcard", "6222020000001234", "real_name", "张三", "phone", "13912345678",
                "id_no", "110101199003071234");
    }

    /** Binds a fuel card (type one) for the logged-in user; returns its bind id. */
    static String fuelCard(String cardno) throws Exception {
        api("act", "oil_bind", "cardno", cardno, "type", String.valueOf(AppConstants.typeOne), "name", "张三",
                "phone", "13912345678", "is_default", "1");
        return api("act", "oil_bind_list").getJSONArray("bind_list").getJSONObject(0).getString("id");
    }

    /** A paid order at 100 a month: discount "2" is 12 months at 9 折, "6" one month; returns its id. */
    static String paidOrder(String bindId, String discountId) throws Exception {
        String orderId = api("act", "oil_add_order", "month_pre_money", "100", "discount_id", discountId,
                "bind_id", bindId).getString("order_id");
        TestSupport.backend().markPaid(orderId);
        return orderId;
    }

    /** MainActivity with the My tab (the 4th) selected; returns the tab's fragment. */
    static MyFragment openMyTab(MainActivity main) {
        ((android.support.v4.app.FragmentTabHost) main.findViewById(R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(3).performClick();
        TestSupport.idleFor(100);
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_my_title));
    }

    static MainActivity main() {
        return build(MainActivity.class, null);
    }

    /** The activity `from` asked for, checked by class, then built from that very intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return build(cls, started(from, cls));
    }

    /** Builds and resumes an activity; close() destroys it (its EventBus subscribers go with it). */
    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** Before each test: the stand-in up, nobody logged in. */
    static void reset() {
        TestSupport.backend();
        logout();
    }

    static void close() {
        for (ActivityController<?> c : built) c.pause().stop().destroy();
        built.clear();
    }

    static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row view at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.idleFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull down: what the layout's own spinner reports when the pull ends (TOP). */
    static void pullDown(ExpandSwipeRefreshLayout layout) throws Exception {
        Field f = ExpandSwipeRefreshLayout.class.getDeclaredField("refreshListener");
        f.setAccessible(true);
        ((ExpandSwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /** A pull up past the end of the list, as the list's nested scrolling reports it to the layout. */
    static void pullUp(ExpandSwipeRefreshLayout layout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idleFor(50);
        layout.onNestedScrollAccepted(list, list, View.SCROLL_AXIS_VERTICAL);
        layout.onNestedScroll(list, 0, 0, 0, 1000);
        layout.onStopNestedScroll(list);
    }

    /**
     * Lets the reply to the request just sent arrive (a later request's reply has come by then) and
     * fails on an uncaught exception on the main thread meanwhile: on a device, the app would end.
     */
    static void replyArrives() throws Exception {
        assertNull(TestSupport.crashIn(() -> {
            api("act", "user_index");
            Thread.sleep(100);
            TestSupport.idleFor(10);
        }));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}

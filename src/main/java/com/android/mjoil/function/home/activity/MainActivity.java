/*
 * Builds four bottom tabs in a FragmentTabHost, each from a title string, an icon and a fragment
 * class, and sends every tab change through selectTab. Tab clicks, back presses and HomeTabEvent
 * posts on the EventBus all end there. selectTab sets the status bar, then switches only when the
 * requested title differs from currentTab, which onTabChanged keeps in step with the host. On
 * start it also launches a version check and, when the user is online with gesture login enabled
 * and a stored code, opens the gesture login screen.
 */
package com.android.mjoil.function.home.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.function.home.event.HomeTabEvent;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.center.MyFragment;
import com.android.mjoil.function.refuel.fragment.RefuelFragment;
import com.android.mjoil.function.server.ServerFragment;
import com.android.mjoil.function.shop.fragment.ShopFragment;
import com.android.mjoil.util.Logger;
import com.android.mjoil.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {


    private FragmentTabHost tabHost;
    private long lastBackTime = 0;
    /**
     * Tag of the shown tab as reported by onTabChanged; tags are the tab titles, so it is compared
     * with tabTitles entries.
     */
    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onToHomeEvent receives HomeTabEvent posts
        // only while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // setup must run before any addTab; tab fragments are placed in the flContainer view.
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.flContainer);
        tabHost.getTabWidget().setDividerDrawable(null);
        // Set before initTabs so the selection TabHost makes when the first tab is added is
        // already recorded in currentTab.
        tabHost.setOnTabChangedListener(this);
        initTabs();
        //检查更新
        Navigator.startVersionCheckService(this);

        //启动手势登录
        Logger.debug(UserPrefs.getInstance(this).getGestureCode());
        // All three conditions must hold; an empty gesture code skips gesture login even when the
        // gesture option is on.
        if (UserPrefs.getInstance(this).isUserOnline()
                && UserPrefs.getInstance(this).getUseGesture() && !TextUtils.isEmpty(UserPrefs.getInstance(this).getGestureCode())) {
            Navigator.startGestureLoginActivity(this, AppConstants.levelOne);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Titles double as tab tags in newTabSpec, so selectTab and onBackPressed identify tabs by
     * comparing these strings with currentTab.
     */
    private String[] tabTitles;

    private void initTabs() {
        tabTitles = new String[]{getString(R.string.tab_refuel_title),
                getString(R.string.tab_shop_title),
                getString(R.string.tab_server_title),
                getString(R.string.tab_my_title)};
        // These three arrays are parallel and indexed by tab position; the loop is bounded by
        // tabTitles.length, so all three must keep the same length.
        int[] imgRes = new int[]{R.drawable.tab_refuel, R.drawable.tab_shop,
                R.drawable.tab_server, R.drawable.tab_my_center};
        Class[] fragmentClasses = new Class[]{RefuelFragment.class, ShopFragment.class,
                ServerFragment.class, MyFragment.class};
        for (int i = 0; i < tabTitles.length; i++) {
            View view = null;
            // Tabs 0 and 1 use their own indicator layouts and the rest share item_tab; each
            // layout must contain views with ids tv and iv.
            if (i == 0) {
                view = View.inflate(this, R.layout.item_tab_s, null);
            } else if (i == 1) {
                view = View.inflate(this, R.layout.item_tab_s1, null);
            } else {
                view = View.inflate(this, R.layout.item_tab, null);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(tabTitles[i]);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setImageResource(imgRes[i]);
            // The title is the tab tag, so two equal titles would give two tabs the same id.
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(view);
            tabHost.addTab(spec, fragmentClasses[i], null);
            tabHost.setTag(i);
        }
        // These listeners take over the tab views' clicks so every tap goes through selectTab and
        // updates the status bar; there is one per index 0 to 3, so a new tab needs its own
        // listener.
        tabHost.getTabWidget().getChildTabViewAt(0)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectTab(0);
                    }
                });
        tabHost.getTabWidget().getChildTabViewAt(1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectTab(1);
                    }
                });
        tabHost.getTabWidget().getChildTabViewAt(2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(2);
                    }
                });
        tabHost.getTabWidget().getChildTabViewAt(3)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectTab(3);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToHomeEvent(HomeTabEvent tabEvent) {
        // The tag is parsed as a tab index, so "2" selects tab 2 and an empty or null tag falls
        // back to tab 0; any other tag must be a decimal index within tabTitles or parseInt or the
        // array lookup throws.
        String tab = tabEvent.getTag();
        if (!TextUtils.isEmpty(tab))
            selectTab(Integer.parseInt(tab));
        else
            selectTab(0);
    }

    private void selectTab(int checkId) {
        // Tab 3 gets setStatusBarStyle(false) with kRedColor and every other tab gets true with
        // colorPrimary; this runs even when the tab is already shown.
        if (checkId == 3) {
            setStatusBarStyle(false);
            setStatusBarColor(R.color.kRedColor);
        } else {
            setStatusBarStyle(true);
            setStatusBarColor(R.color.colorPrimary);
        }
        // Comparing titles skips a redundant switch: selectTab(0) while tab 0 is shown only
        // updates the status bar.
        if (!tabTitles[checkId].equals(currentTab)) {
            tabHost.setCurrentTab(checkId);
            tabHost.getTabWidget().requestFocus(View.FOCUS_FORWARD);
        }
    }


    @Override
    public void onTabChanged(String tabId) {
        // The host calls this for every change, including the selection made by the first addTab,
        // so currentTab does not depend on selectTab.
        currentTab = tabId;
    }


    @Override
    public void onBackPressed() {
        // Back on the first tab closes the activity; on any other tab it returns to tab 0, so
        // leaving from tab 2 takes two presses.
        if (tabTitles[0].equals(currentTab)) {
            finish();
        } else {
            selectTab(0);
        }
    }

    /**
     * 退出对话框
     */
    public void showExitDialog() {
        // Confirm finishes the activity; the cancel button has no listener and only dismisses the
        // dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出程序?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                }).setNegativeButton("取消", null).create().show();
    }
}

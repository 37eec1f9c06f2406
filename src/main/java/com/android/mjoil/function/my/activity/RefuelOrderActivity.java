/*
 * Shows the user's refuel orders as three tabs (all, in progress, completed), each backed by its
 * own fragment, under a title bar whose left button closes the screen. onCreate sets the layout,
 * builds the title bar and then the tabs. The tab bar is inflated from its own layout and handed,
 * with the title and fragment lists, to a StickyTabFragment builder.
 */
package com.android.mjoil.function.my.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.expand.tablayout.StickyTabFragment;
import com.android.mjoil.expand.tablayout.listener.FragmentSelectListener;
import com.android.mjoil.function.my.center.CompletedOrderFragment;
import com.android.mjoil.function.my.center.InProgressOrderFragment;
import com.android.mjoil.function.my.center.RefuelOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class RefuelOrderActivity extends BaseActivity {

    /**
     * The title list and the fragment list are paired by index: title i labels fragment i. Adding,
     * removing or reordering a tab means changing both lists the same way.
     */
    private void initTabs() {
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.tab_all_order));
        tabList.add(getString(R.string.tab_order_in));
        tabList.add(getString(R.string.tab_order_complete));

        List<Fragment> tabFrags = new ArrayList<>();
        tabFrags.add(new RefuelOrderFragment());
        tabFrags.add(new InProgressOrderFragment());
        tabFrags.add(new CompletedOrderFragment());

        new StickyTabFragment.Builder(this)
                .setTabFragmentsList(tabFrags)
                .setTabsList(tabList)
                .setTabSpace(this, 20, 20)
                .setTabLayout((TabLayout) View.inflate(this, R.layout.refuel_order_tab_layout, null))
                .setFragmentSelectListener(new FragmentSelectListener() {
                    @Override
                    public void onFragmentSelectListener(int position, String tabName, Fragment fragment) {

                    }
                })
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the title bar and tabs are built, and the tabs come last.
        setContentView(R.layout.activity_refuel_order);
        initTitleBarFragment();
        initTabs();
    }

    @Override
    public void titleBarLeftEvent() {
        // Closes this screen directly instead of going through back-press handling.
        finish();
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public String titleName() {
        return getString(R.string.refuel_order_title);
    }
}

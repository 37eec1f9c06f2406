package com.android.mjoil.expand.tablayout.listener;

import android.support.v4.app.Fragment;

/**
 * Told which tab is shown each time the selected tab changes.
 */
public interface FragmentSelectListener {

    void onFragmentSelectListener(int position, String tabName, Fragment fragment);
}

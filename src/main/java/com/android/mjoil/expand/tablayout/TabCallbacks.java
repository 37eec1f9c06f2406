package com.android.mjoil.expand.tablayout;

/**
 * Holds the tab listener under the name FuelCardChangeLossActivity uses. It is the same type that
 * StickyTabFragment.Builder takes.
 */
public interface TabCallbacks {

    interface FragmentSelectListener extends com.android.mjoil.expand.tablayout.listener.FragmentSelectListener {
    }
}

package com.android.mjoil.expand.swipeRefreshCustom;

/**
 * Which pulls an ExpandSwipeRefreshLayout answers: TOP is a pull down at the top of the list,
 * BOTTOM a pull up at its end, BOTH either one. The refresh callback reports TOP or BOTTOM.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}

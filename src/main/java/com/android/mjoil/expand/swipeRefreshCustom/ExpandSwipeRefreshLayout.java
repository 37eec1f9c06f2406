package com.android.mjoil.expand.swipeRefreshCustom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout that also loads more: a pull down at the top reports TOP, and a pull up
 * once the child list cannot scroll further down reports BOTTOM. Which pulls count is set with
 * setDirection; the default is TOP. The bottom pull is read from the child's nested scrolling
 * (the child is a RecyclerView) and shows the same spinner as the top one until
 * setRefreshing(false).
 */
public class ExpandSwipeRefreshLayout extends SwipeRefreshLayout {

    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;

    private OnRefreshListener refreshListener;

    /**
     * Distance in px that the finger has pulled past the end of the list in the current gesture.
     */
    private int bottomPull;

    /**
     * A bottom pull longer than this (64dp, the top pull's default) starts loading.
     */
    private final int bottomTrigger;

    public ExpandSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ExpandSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomTrigger = (int) (64 * getResources().getDisplayMetrics().density);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Reporting that the child can still scroll up keeps the pull down from starting when only
     * BOTTOM is allowed.
     */
    @Override
    public boolean canChildScrollUp() {
        return direction == SwipyRefreshLayoutDirection.BOTTOM || super.canChildScrollUp();
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        bottomPull = 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Moving the finger back down first takes back the bottom pull before the list scrolls.
        if (dy < 0 && bottomPull > 0) {
            int back = Math.min(bottomPull, -dy);
            bottomPull -= back;
            consumed[1] = -back;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0 && direction != SwipyRefreshLayoutDirection.TOP
                && !target.canScrollVertically(1)) {
            bottomPull += dyUnconsumed;
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        if (bottomPull > bottomTrigger && !isRefreshing()) {
            setRefreshing(true);
            if (refreshListener != null) {
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            }
        }
        bottomPull = 0;
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }
}

package com.android.mjoil.expand.recycler.listener;

import android.view.View;

/**
 * Row click callback. The adapter passes the clicked row view, which carries the row's tag.
 */
public interface OnRecyclerViewItemClickListener {

    void onRecyclerViewItemClick(View view);
}

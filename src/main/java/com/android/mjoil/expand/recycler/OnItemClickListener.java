package com.android.mjoil.expand.recycler;

/**
 * Holds the row click listener under the name MyFragment implements. It is the same type that
 * MenuAdapter takes.
 */
public interface OnItemClickListener {

    interface OnRecyclerViewItemClickListener extends com.android.mjoil.expand.recycler.listener.OnRecyclerViewItemClickListener {
    }
}

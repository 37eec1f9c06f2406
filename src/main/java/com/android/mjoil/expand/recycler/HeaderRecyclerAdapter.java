package com.android.mjoil.expand.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows the added header views above its rows. The wrapped adapter sees
 * its own positions (the adapter position minus the header count), so its row 0 is the first row
 * under the headers. Data changes are announced by calling notifyDataSetChanged on this wrapper.
 */
public class HeaderRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i uses the view type TYPE_HEADER + i, far below the wrapped adapter's own types.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<VH> innerAdapter;

    private final List<View> headerViews = new ArrayList<>();

    public HeaderRecyclerAdapter(RecyclerView.Adapter<VH> innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /**
     * The header is stretched to the list width, since the header views are inflated without a
     * parent.
     */
    public void addHeaderView(View headerView) {
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerViews.add(headerView);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < TYPE_HEADER + headerViews.size()) {
            return new RecyclerView.ViewHolder(headerViews.get(viewType - TYPE_HEADER)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headerViews.size()) {
            innerAdapter.onBindViewHolder((VH) holder, position - headerViews.size());
        }
    }
}

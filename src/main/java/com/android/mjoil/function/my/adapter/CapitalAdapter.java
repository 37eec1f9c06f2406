/*
 * Shows order items as rows, putting each item's name, maturity state, total price and product day
 * into a CapitalStateViewHolder.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.function.my.wallet.OrderListInfo;

import java.util.ArrayList;
import java.util.List;

public class CapitalAdapter extends RecyclerView.Adapter<CapitalStateViewHolder> {

    /**
     * setSrcList replaces this list with the caller's reference and sends no notify call, so the
     * caller must refresh the RecyclerView after setting or changing it.
     */
    private List<OrderListInfo.OrderItem> sourceList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return sourceList.size();
    }

    @Override
    public void onBindViewHolder(CapitalStateViewHolder holder, int position) {
        OrderListInfo.OrderItem orderItem = sourceList.get(position);
        holder.setProduct(orderItem.getGoods_name());
        // The day difference becomes text so the holder can append it after the not-yet-matured
        // label.
        holder.setState(orderItem.getIs_end(), String.valueOf(orderItem.getDay_diff()));
        holder.setCrje(orderItem.getTotal_prices());
        holder.setCrqx(orderItem.getProduct_day());
    }

    @Override
    public CapitalStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_total_catital_item_layout, parent, false);
        return new CapitalStateViewHolder(view);
    }

    public void setSrcList(List<OrderListInfo.OrderItem> sourceList) {
        this.sourceList = sourceList;
    }
}

/*
 * Shows recharge records in a RecyclerView, one row per record with its amount, periods and
 * account time. setSrcList appends records and clear empties the list. Neither call notifies the
 * adapter, so the caller refreshes the view after either one.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.function.refuel.fuelCardRecharge.bean.RechargeRecord;
import com.android.mjoil.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeDetailAdapter extends RecyclerView.Adapter<RechargeDetailViewHolder> {
    private List<RechargeRecord> recordList=new ArrayList<>();

    /**
     * Clears the same list object that appends go into, so later setSrcList calls start from zero
     * rows.
     */
    public void clear() {
        recordList.clear();
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    @Override
    public void onBindViewHolder(RechargeDetailViewHolder viewHolder, int i) {
        RechargeRecord bean = recordList.get(i);
        viewHolder.setAmount(bean.getRechargeValue());
        viewHolder.setPeriods(bean.getPeriods());
        viewHolder.setDate(bean.getAccountTime());
    }

    @Override
    public RechargeDetailViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recharge_detail_item_layout, parent, false);
        return new RechargeDetailViewHolder(itemView);
    }

    public void setSrcList(List<RechargeRecord> srcList) {
        // A null or empty list leaves the current records unchanged. Appending 10 records to 20
        // gives 30 rows.
        if (!CollectionUtils.isNullOrEmpty(srcList)) {
            recordList.addAll(srcList);
        }
    }
}

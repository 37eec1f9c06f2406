/*
 * Lists withdrawal records as rows of date, status and amount, and leaves the formatting to
 * WithdrawRecordViewHolder.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.function.my.wallet.CarryRecordList;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordViewHolder> {

    private List<CarryRecordList.CarryItem> sourceList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return sourceList.size();
    }

    @Override
    public void onBindViewHolder(WithdrawRecordViewHolder holder, int position) {
        CarryRecordList.CarryItem carryItem = sourceList.get(position);
        // A null entry is skipped, so its row keeps whatever a recycled holder showed before.
        if (carryItem != null) {
            holder.setDate(carryItem.getCreate_time());
            holder.setStates(carryItem.getStatus());
            holder.setWithdrawAmount(carryItem.getMoney());
        }
    }

    @Override
    public WithdrawRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_record_item_layout, parent, false);
        return new WithdrawRecordViewHolder(view);
    }

    /**
     * Keeps the list by reference and sends no notify call, so the caller refreshes the view.
     */
    public void setSrcList(List<CarryRecordList.CarryItem> sourceList) {
        this.sourceList = sourceList;
    }
}

/*
 * Holds the three text views of one recharge-record row and sets them from plain values.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;

public class RechargeDetailViewHolder extends RecyclerView.ViewHolder {
    private TextView amountText;
    private TextView periodsText;
    private TextView dateText;

    public RechargeDetailViewHolder(View itemView) {
        super(itemView);
        amountText = itemView.findViewById(R.id.tv_total_money);
        periodsText = itemView.findViewById(R.id.tv_periods);
        dateText = itemView.findViewById(R.id.tv_date);
    }

    public void setAmount(int amount) {
        // The int is joined with the recharge_unit string resource, so 100 shows as "100" followed
        // by that unit text.
        amountText.setText(amount + itemView.getContext().getString(R.string.recharge_unit));
    }

    public void setDate(String date) {
        dateText.setText(date);
    }

    public void setPeriods(String periods) {
        periodsText.setText(periods);
    }
}

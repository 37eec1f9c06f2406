/*
 * Fills one withdrawal record row: it converts the date and maps status codes "0" to "3" to fixed
 * labels.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.util.DateUtils;

public class WithdrawRecordViewHolder extends RecyclerView.ViewHolder {

    private TextView dateText, amountText, statesText;

    public WithdrawRecordViewHolder(View itemView) {
        super(itemView);
        dateText = (TextView) itemView.findViewById(R.id.tv_date);
        amountText = (TextView) itemView.findViewById(R.id.tv_withdraw_amount);
        statesText = (TextView) itemView.findViewById(R.id.tv_states);
    }


    public void setDate(String date) {
        // Each space in the converted date becomes a line break, stacking the parts on separate
        // lines.
        dateText.setText(DateUtils.timedateToDate(date).replace(" ", "\n"));
    }

    /**
     * Codes 0 to 3 map to pending review, paid, rejected and awaiting payment. Any other value,
     * null included, is shown as given.
     */
    public void setStates(String states) {
        if ("0".equals(states)) {
            statesText.setText("待审核");
        } else if ("1".equals(states)) {
            statesText.setText("已付款");
        } else if ("2".equals(states)) {
            statesText.setText("未通过");
        } else if ("3".equals(states)) {
            statesText.setText("待付款");
        } else {
            statesText.setText(states);
        }

    }

    public void setWithdrawAmount(String amount) {
        amountText.setText(amount);
    }
}

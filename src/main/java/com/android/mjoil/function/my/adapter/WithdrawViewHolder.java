/*
 * Holds one withdrawable order row. The setters fill the product, amount and date texts, and
 * getTVWithdraw exposes the withdraw text so the adapter can attach a tag and a click listener.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;

public class WithdrawViewHolder extends RecyclerView.ViewHolder {

    private TextView productText, amountText, dateText, withdrawText;

    public WithdrawViewHolder(View itemView) {
        super(itemView);
        productText = (TextView) itemView.findViewById(R.id.tv_product);
        amountText = (TextView) itemView.findViewById(R.id.tv_crje);
        dateText = (TextView) itemView.findViewById(R.id.tv_crqx);
        withdrawText = (TextView) itemView.findViewById(R.id.tv_cz);
    }

    /**
     * Returns the row's own view, so a tag or listener set on it applies directly to this row's
     * withdraw text.
     */
    public TextView getTVWithdraw(){
        return withdrawText;
    }

    public void setCrje(String cxje) {
        amountText.setText(cxje);
    }

    public void setCrqx(String validDate) {
        dateText.setText(validDate);
    }

    public void setProduct(String product) {
        productText.setText(product);
    }
}

/*
 * Holds the product, amount and date text views of one record row. The constructor looks them up
 * once and the setters write plain text into them.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;

public class CapitalViewHolder extends RecyclerView.ViewHolder {

    private TextView productText, amountText, dateText;

    /**
     * Expects the layout to contain tv_product, tv_crje and tv_crqx. If an id is missing, its
     * field stays null and the matching setter throws.
     */
    public CapitalViewHolder(View itemView) {
        super(itemView);
        productText = (TextView) itemView.findViewById(R.id.tv_product);
        amountText = (TextView) itemView.findViewById(R.id.tv_crje);
        dateText = (TextView) itemView.findViewById(R.id.tv_crqx);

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

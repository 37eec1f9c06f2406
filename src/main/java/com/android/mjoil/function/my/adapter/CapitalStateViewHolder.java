/*
 * Holds the four text views of one order row and fills them. setState builds a two-state maturity
 * label and paints its first three characters red.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;

public class CapitalStateViewHolder extends RecyclerView.ViewHolder {

    private TextView productText, amountText, dateText, stateText;

    public CapitalStateViewHolder(View itemView) {
        super(itemView);
        productText = (TextView) itemView.findViewById(R.id.tv_product);
        amountText = (TextView) itemView.findViewById(R.id.tv_crje);
        dateText = (TextView) itemView.findViewById(R.id.tv_crqx);
        stateText = (TextView) itemView.findViewById(R.id.tv_zt);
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

    /**
     * An isEnd of 1 gives the matured label. Any other value gives the not-matured label, a
     * newline and the dayDiff count; for example, dayDiff "5" yields the label, a line break, then
     * "5" and the days-to-maturity suffix. Both labels are three characters long, so the span from
     * 0 to 3 colours exactly the label and leaves the day count in the default colour.
     */
    public void setState(int isEnd, String dayDiff) {
        String content = "";
        if (isEnd == 1) {
            content = "已满期";
        } else {
            content = "未满期\n" + dayDiff + "天到期";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.kRedColor)),
                0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stateText.setText(builder);
    }
}

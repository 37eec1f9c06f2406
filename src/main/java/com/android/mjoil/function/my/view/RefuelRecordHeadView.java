/*
 * Inflates a header with three amount fields (total, paid and remaining) and writes doubles into
 * them through CommonUtils.formatDouble. The caller attaches getView() to its own layout.
 */
package com.android.mjoil.function.my.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.util.CommonUtils;

/**
 * 添加油卡充值记录头部
 */
public class RefuelRecordHeadView {
    private View rootView;
    private TextView totalAmountText, payAmountText, surplusAmountText;

    public RefuelRecordHeadView(Context context) {
        // Inflated without a parent, so the view has no layout params until the caller adds it
        // somewhere.
        rootView = View.inflate(context, R.layout.refuel_record_head_layout, null);

        payAmountText = (TextView) rootView.findViewById(R.id.tv_pay_amount);
        totalAmountText = (TextView) rootView.findViewById(R.id.tv_total_amount);
        surplusAmountText = (TextView) rootView.findViewById(R.id.tv_surplus_amount);
    }

    public View getView() {
        return rootView;
    }

    public void setPayAmount(double value) {
        payAmountText.setText(CommonUtils.formatDouble(value));
    }

    public void setSurplusAmount(double value) {
        surplusAmountText.setText(CommonUtils.formatDouble(value));
    }

    public void setTotalAmount(double value) {
        totalAmountText.setText(CommonUtils.formatDouble(value));
    }
}

/*
 * Shows the same header as TotalCapitalExtraHeadView on the shared my_total_capital_head_layout1
 * layout, but without the switchable extra line. Callers push the main value and two sub-values as
 * ready-made strings and add getView() to their own container.
 */
package com.android.mjoil.function.my.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.util.CommonUtils;

/**
 * 我的资产1
 */
public class TotalCapitalHeadView {
    private View rootView;
    private TextView tipText, valueText, kyubValueText, djubValueText;

    public TotalCapitalHeadView(Context context) {
        rootView = View.inflate(context, R.layout.my_total_capital_head_layout1, null);
        // Needed because View.inflate with a null parent leaves the root without layout params;
        // this makes it span the parent's width.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        valueText = (TextView) rootView.findViewById(R.id.tv_value);
        kyubValueText = (TextView) rootView.findViewById(R.id.tv_kyub_value);
        djubValueText = (TextView) rootView.findViewById(R.id.tv_djub_value);
        // Only the main value is given the medium typeface.
        CommonUtils.setMediumTypeface(context, valueText);

        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public View getView() {
        return rootView;
    }

    public void setDjubValue(String value) {
        djubValueText.setText(value);
    }

    public void setKyubValue(String value) {
        kyubValueText.setText(value);
    }

    public void setValue(String value) {
        valueText.setText(value);
    }
}

/*
 * Shows a total capital header with a main value, two sub-values and one extra line whose
 * visibility the caller switches with showTv and hideTv. It inflates the same layout as
 * TotalCapitalHeadView and differs only by that extra line. Every value arrives as a preformatted
 * string and is written unchanged.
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
public class TotalCapitalExtraHeadView {
    private View rootView;
    private TextView tipText, valueText, kyubValueText, djubValueText, mysjText;

    public TotalCapitalExtraHeadView(Context context) {
        rootView = View.inflate(context, R.layout.my_total_capital_head_layout1, null);
        // Inflating with a null parent drops the root's XML layout params, so full width and
        // content height are set here for use inside a LinearLayout.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        valueText = (TextView) rootView.findViewById(R.id.tv_value);
        kyubValueText = (TextView) rootView.findViewById(R.id.tv_kyub_value);
        djubValueText = (TextView) rootView.findViewById(R.id.tv_djub_value);
        mysjText = (TextView) rootView.findViewById(R.id.tv_mysj);
        // Only the main value gets the medium typeface; the sub-values keep the layout's font.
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

    public void hideTv() {
        mysjText.setVisibility(View.GONE);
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

    public void showTv() {
        mysjText.setVisibility(View.VISIBLE);
    }
}

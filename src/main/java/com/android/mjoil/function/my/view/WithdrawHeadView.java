/*
 * Inflates the withdraw screen header and shows one amount in the medium typeface.
 * setWithdrawValue writes the caller's string as given, so any formatting has to happen before the
 * call.
 */
package com.android.mjoil.function.my.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.util.CommonUtils;

public class WithdrawHeadView {
    private View rootView;
    private TextView withdrawValueText;

    public WithdrawHeadView(final Context context) {
        rootView = View.inflate(context, R.layout.withdraw_head_layout, null);

        withdrawValueText = (TextView) rootView.findViewById(R.id.tv_withdraw_value);
        CommonUtils.setMediumTypeface(context, withdrawValueText);
    }

    public View getView() {
        return rootView;
    }

    public void setWithdrawValue(String withdraw) {
        withdrawValueText.setText(withdraw);
    }
}

/*
 * Wraps one inflated row of a record table with four columns (count, amount, date and state) and
 * lets the caller style it either as the title row or as a data row. setIsTitle colours every
 * column and, for a title, puts the heading string into the state cell. setIsRecharge then sets
 * the state text and, when true, a red colour and a background. On data rows, call setIsTitle
 * before setIsRecharge, because setIsTitle(false) turns a red state back to grey.
 */
package com.android.mjoil.function.my.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mjoil.R;

/**
 * 添加油卡记录条目
 */
public class RefuelRecordItemView {
    private View rootView;
    private TextView timesText, rechargeText, dateText, statesText;
    private LinearLayout contentLayout;

    public RefuelRecordItemView(Context context) {
        rootView = View.inflate(context, R.layout.refuel_record_item_layout, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        timesText = (TextView) rootView.findViewById(R.id.tv_times);
        rechargeText = (TextView) rootView.findViewById(R.id.tv_recharge);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        statesText = (TextView) rootView.findViewById(R.id.tv_states);
    }

    public View getView() {
        return rootView;
    }

    public void setDate(String date) {
        dateText.setText(date);
    }

    /**
     * The false branch changes only the text, so any colour and background left by an earlier call
     * stay as they were.
     */
    public void setIsRecharge(boolean value) {
        if (value) {
            statesText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kRedColor));
            contentLayout.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.kGlobalBGColor));
            statesText.setText(rootView.getContext().getString(R.string.r_state));
        } else {
            statesText.setText(rootView.getContext().getString(R.string.u_r_state));
        }
    }

    public void setIsTitle(boolean value) {
        if (value) {
            timesText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kOneLevelColor));
            rechargeText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kOneLevelColor));
            dateText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kOneLevelColor));
            statesText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kOneLevelColor));
            // Title rows get the heading string in the state column; their other columns keep
            // whatever the setters wrote.
            statesText.setText(rootView.getContext().getString(R.string.states));
        } else {
            timesText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kTwoLevelColor));
            rechargeText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kTwoLevelColor));
            dateText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kTwoLevelColor));
            statesText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kTwoLevelColor));
        }
    }

    public void setRecharge(String recharge) {
        rechargeText.setText(recharge);
    }

    public void setTimes(int times) {
        // Converted with String.valueOf because setText(int) would treat the number as a string
        // resource id.
        timesText.setText(String.valueOf(times));
    }
}

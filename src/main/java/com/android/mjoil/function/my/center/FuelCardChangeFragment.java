/*
 * Form fragment that collects the inputs for changing a card: the reason, a new card number, and
 * its confirmation. The hosting screen reads the current text through the getters, which must not
 * be called before initView has bound the fields.
 */
package com.android.mjoil.function.my.center;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseFragment;

/**
 * 换卡
 */

public class FuelCardChangeFragment extends BaseFragment{

    private EditText reasonEditText;
    private EditText newCardNumEditText;
    private EditText newCardNumConfirmEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuel_card_change;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        reasonEditText = (EditText) view.findViewById(R.id.et_reason);
        newCardNumEditText = (EditText) view.findViewById(R.id.et_new_card_num);
        newCardNumConfirmEditText = (EditText) view.findViewById(R.id.et_new_card_num_confirm);
    }

    /**
     * 获取输入的卡号
     */
    public String getCardNum(){
        // Returns the text exactly as typed, without trimming. No check against the confirmation
        // is made here.
        return newCardNumEditText.getText().toString();
    }

    /**
     * 获取确认卡号
     */
    public String getCardNumConfirm(){
        return newCardNumConfirmEditText.getText().toString();
    }

    /**
     * 获取输入的换卡原因
     */
    public String getChangeReason(){
        return reasonEditText.getText().toString();
    }
}

/*
 * Form fragment holding one input for the reason a card is reported lost. getLossReason returns
 * its text as typed and works only after initView has bound the field.
 */
package com.android.mjoil.function.my.center;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseFragment;

/**
 * 挂失
 */

public class FuelCardLossFragment extends BaseFragment {

    private EditText reasonEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuel_card_loss;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        reasonEditText = (EditText) view.findViewById(R.id.et_reason);
    }

    /**
     * 获取输入的挂失原因
     */
    public String getLossReason(){
        return reasonEditText.getText().toString();
    }

}

/*
 * Builds the entry row that invites the user to add a card. A tap on its tip text leads to the
 * add-card screen or to login, depending on whether a user is signed in.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.util.Navigator;

/**
 * 填写卡号
 */

public class AddCardEntryView implements View.OnClickListener{
    private View rootView;
    private TextView tipView;

    public AddCardEntryView(Context context) {
        rootView = View.inflate(context, R.layout.fuel_cards_add_layout, null);
        tipView=rootView.findViewById(R.id.tv_tip);
        tipView.setOnClickListener(this);
    }

    public View getView(){
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Login state is read at tap time, so a sign-in after the row was built takes effect.
        if (UserPrefs.getInstance(v.getContext()).isUserOnline()) {
            Navigator.startFuelAddCards(v.getContext(),true);
        } else {
            Navigator.startLogin(v.getContext());
        }
    }
}

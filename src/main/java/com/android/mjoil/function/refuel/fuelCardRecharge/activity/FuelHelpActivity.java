/*
 * Steps through help images on taps, then records that the help was read and opens the fuel card
 * recharge screen. Because clickCount starts at 1, the first tap shows the second image, the
 * second tap shows the third, and the third tap leaves.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.util.Navigator;

public class FuelHelpActivity extends BaseActivity implements View.OnClickListener {

    private ImageView helpImage;

    private int clickCount = 1;

    @Override
    protected void setupViews() {
        helpImage = (ImageView) findViewById(R.id.iv_help);
        helpImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sequence: going from 1 to 2 shows refuel_help_2, from 2 to 3 shows refuel_help_3, and 4
        // or more takes the else branch.
        clickCount++;
        if (clickCount == 2) {
            helpImage.setBackgroundResource(R.mipmap.refuel_help_2);
        } else if (clickCount == 3) {
            helpImage.setBackgroundResource(R.mipmap.refuel_help_3);
        } else {
            // The flag is saved before navigating, and finish removes this screen so that back
            // does not return to it.
            UserPrefs.getInstance(this).setIsReadFuelHelp(true);
            Navigator.startFuelCardRechargeActivity(v.getContext());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_help);
        setStatusBarColor(R.color.refuel_help_statebar);
        setupViews();
    }
}

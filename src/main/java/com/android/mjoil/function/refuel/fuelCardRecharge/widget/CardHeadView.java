/*
 * Builds the card header for the recharge details and fills its logo, title, formatted number and
 * holder name from a LastCard. Tapping the header opens the card management screen. The
 * constructor inflates and caches the child views, so setCardBean can be called repeatedly to
 * refresh the same header.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.RechargeInfoResponse;
import com.android.mjoil.util.CardUtils;
import com.android.mjoil.util.Navigator;

/**
 * 充值详情卡头
 */

public class CardHeadView implements View.OnClickListener{
    private View rootView;
    private ImageView logoView;
    private TextView titleView,numView,nameView;

    public CardHeadView(Context context) {

        rootView=View.inflate(context,R.layout.fuel_cards_head_layout,null);
        rootView.setOnClickListener(this);
        logoView=rootView.findViewById(R.id.iv_fuel_cards);
        titleView=rootView.findViewById(R.id.tv_crads_title);
        numView=rootView.findViewById(R.id.tv_crads_num);
        nameView=rootView.findViewById(R.id.tv_crads_user_name);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        //跳转到油卡管理页面
        Navigator.startFuelCardsManage(v.getContext());
    }

    /**
     * The bean must be non-null, since its fields are read without checks.
     */
    public void setCardBean(RechargeInfoResponse.LastCard bean) {
        // Type is compared as text against String.valueOf(typeOne), so a null or differently
        // formatted value falls to the second logo and title.
        if (String.valueOf(AppConstants.typeOne).equals(bean.getType())){
            logoView.setImageResource(R.mipmap.fuel_cards_icon_zsy);
            titleView.setText(rootView.getContext().getString(R.string.fuel_cards_title_zsy));
        }else{
            logoView.setImageResource(R.mipmap.fuel_cards_icon_zsh);
            titleView.setText(rootView.getContext().getString(R.string.fuel_cards_title_zsh));
        }
        numView.setText(CardUtils.formatCardsNum(bean.getCardno()));
        nameView.setText(bean.getName());
    }
}

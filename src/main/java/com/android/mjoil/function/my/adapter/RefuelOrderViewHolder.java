/*
 * Holds the views of one refuel order row and formats its text. It picks the card icon by type and
 * adds fixed labels around the count, amount and order number. The gift goods text and the item
 * layout are public so the adapter can set their visibility and clicks directly.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.config.AppConstants;

public class RefuelOrderViewHolder extends RecyclerView.ViewHolder {

    private ImageView cardsIcon;
    private TextView cardsNumText, rechargeText, monthCountText, orderNumText, recordText;
    public TextView selectGoodsText;
    public RelativeLayout itemLayout;

    public RefuelOrderViewHolder(View itemView) {
        super(itemView);
        cardsIcon = (ImageView) itemView.findViewById(R.id.iv_fuel_cards);
        cardsNumText = (TextView) itemView.findViewById(R.id.tv_crads_num);
        rechargeText = (TextView) itemView.findViewById(R.id.tv_recharge_amount);
        monthCountText = (TextView) itemView.findViewById(R.id.tv_month_count);
        orderNumText = (TextView) itemView.findViewById(R.id.tv_order_num);
        recordText = (TextView) itemView.findViewById(R.id.tv_record);
        selectGoodsText = (TextView) itemView.findViewById(R.id.tv_select_goods);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_refuel_order_item);
    }


    /**
     * Only AppConstants.typeTwo selects the first icon. Every other type, unknown values included,
     * shows the second.
     */
    public void setCardsType(int type) {
        if (type == AppConstants.typeTwo) {
            cardsIcon.setImageResource(R.mipmap.fuel_cards_icon_zsh);
        } else {
            cardsIcon.setImageResource(R.mipmap.fuel_cards_icon_zsy);
        }
    }

    /**
     * A null or empty number leaves the current text unchanged.
     */
    public void setCradsNum(String cardsNum) {
        if (!TextUtils.isEmpty(cardsNum)) {
            cardsNumText.setText(cardsNum);
        }
    }


    /**
     * For example, a count of 3 yields the total label, then 3, then the month suffix.
     */
    public void setMonthCount(int count) {
        monthCountText.setText("共充值:" + count + "个月");
    }

    public void setOrderNum(String orderNum) {
        orderNumText.setText("订单编号: " + orderNum);
    }

    /**
     * The amount arrives already formatted by the adapter and is wrapped in the monthly label and
     * the currency suffix.
     */
    public void setRechargeAmount(String amount) {
        rechargeText.setText("每月充值:" + amount + "元");
    }
}

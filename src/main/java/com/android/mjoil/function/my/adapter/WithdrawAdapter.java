/*
 * Lists goods orders with name, product day and total price, each with a withdraw button. Each
 * button carries its order as a tag. The adapter's single click handler reads that tag and opens
 * the withdraw submit screen with the parsed total price and the order id.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.function.my.wallet.UserMoneyInfo;
import com.android.mjoil.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawViewHolder> implements View.OnClickListener {

    private List<UserMoneyInfo.GoodsOrderItem> sourceList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return sourceList.size();
    }

    @Override
    public void onBindViewHolder(WithdrawViewHolder holder, int position) {
        UserMoneyInfo.GoodsOrderItem goodsOrderItem = sourceList.get(position);
        holder.setProduct(goodsOrderItem.getGoods_name());
        holder.setCrqx(goodsOrderItem.getProduct_day());
        holder.setCrje(goodsOrderItem.getTotal_prices());
        // The tag is reset on every bind, so a recycled button points at the order for its current
        // position.
        holder.getTVWithdraw().setTag(goodsOrderItem);
        holder.getTVWithdraw().setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        UserMoneyInfo.GoodsOrderItem tag = (UserMoneyInfo.GoodsOrderItem) v.getTag();
        if (tag != null) {
            // The total price is parsed as a double, so a null or non-numeric value throws here
            // when the button is clicked.
            Navigator.startWithdrawSubmitActivity(v.getContext(),Double.parseDouble(tag.getTotal_prices()),tag.getId());
        }
    }

    @Override
    public WithdrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_item_layout, parent, false);
        return new WithdrawViewHolder(view);
    }

    public void setSrcList(List<UserMoneyInfo.GoodsOrderItem> sourceList) {
        this.sourceList = sourceList;
    }
}

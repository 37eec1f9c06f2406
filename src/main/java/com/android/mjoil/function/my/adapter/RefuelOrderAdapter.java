/*
 * Shows refuel orders as rows with card type, formatted card number, month count, monthly amount
 * and order number. Tapping a row opens that order's record screen. Orders spanning more than one
 * month also show a gift goods link that opens a web page.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.wallet.OrderInfoList;
import com.android.mjoil.util.CardUtils;
import com.android.mjoil.util.CommonUtils;
import com.android.mjoil.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class RefuelOrderAdapter extends RecyclerView.Adapter<RefuelOrderViewHolder> {

    private List<OrderInfoList.OrderDetail> sourceList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return sourceList.size();
    }

    @Override
    public void onBindViewHolder(final RefuelOrderViewHolder holder, final int position) {
        // Bind type, month_num and month_pre_money are strings parsed here, so a null or
        // non-numeric value throws during binding.
        OrderInfoList.OrderDetail orderDetail = sourceList.get(position);
        OrderInfoList.OrderDetail.BindDetail bindDetail = orderDetail.getBind_detail();
        holder.setCardsType(Integer.parseInt(bindDetail.getType()));
        holder.setCradsNum(CardUtils.formatCardsNum(bindDetail.getCardno()));
        holder.setMonthCount(Integer.parseInt(orderDetail.getMonth_num()));
        holder.setRechargeAmount(CommonUtils.formatDouble(Double.parseDouble(orderDetail.getMonth_pre_money())));
        holder.setOrderNum(orderDetail.getOrder_sn());
        // The click handler reads the order back from this tag, so a recycled holder opens the
        // order it is bound to now rather than an earlier one.
        holder.itemView.setTag(orderDetail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoList.OrderDetail tag = (OrderInfoList.OrderDetail) holder.itemView.getTag();
                Navigator.startRefuelOrderRecordActivity(holder.itemView.getContext(), tag.getId());
            }
        });

        // A reused holder may have shown the link for a previous order, so the else branch hides
        // it again.
        if (Integer.parseInt(orderDetail.getMonth_num()) > 1) {
            holder.selectGoodsText.setVisibility(View.VISIBLE);
            holder.selectGoodsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the web page with the gift goods title, and with the user's crypt_user
                    // value appended to giveUrl as a query parameter.
                    Navigator.startWebViewLoadActivity(holder.itemView.getContext(), "赠送商品", UrlConfig.giveUrl + "?crypt_user=" +
                            UserPrefs.getInstance(holder.itemView.getContext()).getCryptUser());
                    // the user token is left out of the log
                    Log.d("RefuelOrder", "onClick: " + UrlConfig.giveUrl);
                }
            });
        } else {
            holder.selectGoodsText.setVisibility(View.GONE);
        }

    }

    @Override
    public RefuelOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refuel_order_item_layout, parent, false);
        return new RefuelOrderViewHolder(view);
    }

    public void setSrcList(List<OrderInfoList.OrderDetail> sourceList) {
        this.sourceList = sourceList;
    }

}

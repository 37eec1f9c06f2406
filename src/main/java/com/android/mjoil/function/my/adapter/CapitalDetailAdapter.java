/*
 * Shows record entries as rows of memo, amount and formatted creation time, using
 * CapitalViewHolder for the row views.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.function.my.wallet.UbaoRecordInfo;
import com.android.mjoil.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CapitalDetailAdapter extends RecyclerView.Adapter<CapitalViewHolder> {

    /**
     * Starts empty, so no rows show until setSrcList supplies data. The passed list is kept as the
     * same reference.
     */
    private List<UbaoRecordInfo.UbaoItem> sourceList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return sourceList.size();
    }

    @Override
    public void onBindViewHolder(CapitalViewHolder holder, int position) {
        UbaoRecordInfo.UbaoItem ubaoItem = sourceList.get(position);
        holder.setProduct(ubaoItem.getMemo());
        holder.setCrje(ubaoItem.getUbao());

        // create_time holds seconds. A null or non-numeric value throws NumberFormatException
        // during binding.
        holder.setCrqx(DateUtils.getDateTimeFromSeconds(Long.valueOf(ubaoItem.getCreate_time())));
    }

    @Override
    public CapitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_total_catital_item_layout1, parent, false);
        return new CapitalViewHolder(view);
    }

    /**
     * Makes no notify call, so the caller must trigger a refresh after setting the list.
     */
    public void setSrcList(List<UbaoRecordInfo.UbaoItem> sourceList) {
        this.sourceList = sourceList;
    }
}

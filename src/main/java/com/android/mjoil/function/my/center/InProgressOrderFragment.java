/*
 * Lists fuel orders fetched through the presenter with act oil_order_list and type 2, one page per
 * request. A refresh resets to page 1 and clears the rows. Each non-empty result is appended and
 * bumps the page counter, so a later loadData(false) continues from the next page. getItems
 * exposes the accumulated list itself.
 */
package com.android.mjoil.function.my.center;

import android.view.View;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.function.my.wallet.OrderInfoList;
import com.android.mjoil.function.my.wallet.OrderInfoList.OrderDetail;
import com.android.mjoil.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InProgressOrderFragment extends BaseRefuelOrderFragment {

	private int page;
	private List<OrderDetail> orders = new ArrayList<>();
	@Override
	void loadData(boolean isRefresh) {
		if(isRefresh){
			page = 1;
			orders.clear();
		}
		Map<String, String> params = new HashMap<>();
		params.put("act", "oil_order_list");
		params.put("type", "2");
		params.put("page", String.valueOf(page));

		presenter.loadData(getActivity(), params);
	}

	@Override
	List<OrderDetail> getItems() {
		return orders;
	}
	
	@Override
	public void complete(boolean isSuccess, Object result) {
		refreshLayout.setRefreshing(false);

        if (isSuccess) {
            OrderInfoList infoList = (OrderInfoList) result;
            List<OrderDetail> datalist = infoList.getOrder_info();

            if(!CollectionUtils.isNullOrEmpty(datalist)){
            	page++;
                orders.addAll(datalist);
                adapter.setSrcList(orders);
                adapter.notifyDataSetChanged();
            } else {
				// The counter is still the page just requested. An empty first page is not
				// announced and leaves the empty layout to speak; an empty page 2 or later means
				// the end of the list and shows the toast.
				if(page > 1){
					Toast.makeText(getActivity(), getActivity().getString(R.string.loading_no_more), Toast.LENGTH_SHORT).show();
				}
            }
        } else {
            Toast.makeText(getActivity(), (String)result, Toast.LENGTH_SHORT).show();
        }
		// This is checked after every result, including failures. A failed refresh has already
		// cleared the rows, so the empty text appears.
		if(getItems().isEmpty()){
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("暂无进行中订单");
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
}

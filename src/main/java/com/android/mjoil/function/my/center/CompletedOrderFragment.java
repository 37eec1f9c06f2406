/*
 * Shows a page-by-page list of fuel orders fetched through the presenter with act oil_order_list
 * and type 3. loadData(true) resets the counter to page 1 and empties the list before the request.
 * complete then appends each non-empty page and advances the counter, so the next loadData(false)
 * fetches the following page. getItems returns the same list object that complete fills.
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

public class CompletedOrderFragment extends BaseRefuelOrderFragment {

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
		params.put("type", "3");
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
            	// Only a non-empty page moves the counter. For example, a refresh asks for page 1,
            	// rows come back, and page becomes 2. A failure or an empty page leaves it
            	// unchanged, so a retry asks for the same page again.
            	page++;
                orders.addAll(datalist);
                adapter.setSrcList(orders);
                adapter.notifyDataSetChanged();
            } else {
				if(page > 1){
					Toast.makeText(getActivity(), getActivity().getString(R.string.loading_no_more), Toast.LENGTH_SHORT).show();
				}
            }
		} else {
			Toast.makeText(getActivity(), (String)result, Toast.LENGTH_SHORT).show();
		}
		// This runs after success and failure alike, so a refresh that failed after clearing the
		// list still shows the empty layout.
		if(getItems().isEmpty()){
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("暂无已完成订单");
		} else {
			emptyLayout.setVisibility(View.GONE);

		}
	}
}

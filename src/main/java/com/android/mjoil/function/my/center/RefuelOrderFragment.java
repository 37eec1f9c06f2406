/*
 * Loads fuel orders page by page through the presenter with act oil_order_list and type 1.
 * loadData(true) resets the page to 1 and clears the stored rows. complete appends each non-empty
 * page and increments the counter that the next loadData(false) sends. getItems returns the live
 * list that complete grows.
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

public class RefuelOrderFragment extends BaseRefuelOrderFragment {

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
		params.put("type", "1");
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
				// The page advances only after rows arrive. For example, page 1 returns data, so
				// the next load-more asks for page 2. An empty or failed result keeps the number,
				// so the same page is asked for again.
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
		// This runs after success and failure alike. Unlike the other two order lists, this one
		// sets no empty text, so the empty layout shows whatever text it already holds.
		if(getItems().isEmpty()){
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
}

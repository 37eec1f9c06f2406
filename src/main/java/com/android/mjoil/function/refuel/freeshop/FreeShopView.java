/*
 * Builds the free-shop section from one inflated layout: an enter-shop button and a container
 * holding one GoodsItemView per goods bean. Clicking the button opens the help web page when the
 * help-read flag in UserPrefs is false, then posts a HomeTabEvent with "1" on the default EventBus
 * in either case. setGoodsList can be called again, and it rebuilds the container from scratch
 * each time.
 */
package com.android.mjoil.function.refuel.freeshop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.home.event.HomeTabEvent;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.refuel.model.RefuelIndexBean;
import com.android.mjoil.util.CollectionUtils;
import com.android.mjoil.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 免费购物
 */

public class FreeShopView implements View.OnClickListener {
	private View          view;
	private TextView      enterShopButton;
	private LinearLayout  contentLayout;
	/**
	 * Kept so setGoodsList can inflate each child item view with the same context that built the
	 * root view.
	 */
	private Context       context;

	public FreeShopView(Context context) {
		this.context = context;
		view = View.inflate(context, R.layout.free_shop_layout, null);
		enterShopButton = (TextView) view.findViewById(R.id.tv_enter_shop);
		enterShopButton.setOnClickListener(this);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_free_shop_content);
	}

	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_enter_shop:
				// The help page opens only while the read flag is false. Nothing in this class
				// sets that flag, so it stays as UserPrefs holds it.
				if (!UserPrefs.getInstance(v.getContext()).isReadFreeShopHelp()) {
					// 跳转到帮助页面
					Navigator.startShopHelpWebActivity(v.getContext(), UrlConfig.storeLoadingUrl);
				}
				// This is posted on every click, so the tab switch is requested even right after
				// the help page is started.
				EventBus.getDefault().post(new HomeTabEvent("1"));
				break;
			default:
				break;

		}
	}

	public void setGoodsList(List<RefuelIndexBean.GoodListBean> goodsList) {
		// 清除所有布局
		contentLayout.removeAllViews();
		// 判断是否为空，添加数据
		if (!CollectionUtils.isNullOrEmpty(goodsList)) {
			// Each bean gets a fresh GoodsItemView, so three beans add three inflated item views
			// in list order. A null or empty list leaves the container empty, because its views
			// were already removed above.
			for (int i = 0; i < goodsList.size(); i++) {
				GoodsItemView goodsItemView = new GoodsItemView(context);
				goodsItemView.setGoodListBean(goodsList.get(i));
				contentLayout.addView(goodsItemView.getView());
			}
		}
	}
}

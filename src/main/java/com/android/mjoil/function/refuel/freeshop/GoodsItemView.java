/*
 * Shows one goods bean as an item view and turns a click on it into navigation. setGoodListBean
 * must run before any click, because onClick and buildShareJson both read the stored bean. The
 * constructor makes this object the view's own click listener. A signed-in user is sent to a
 * detail web page whose URL carries the goods id and the crypt-user value, along with a share
 * JSON. Anyone else is sent to login.
 */
package com.android.mjoil.function.refuel.freeshop;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.refuel.model.RefuelIndexBean;
import com.android.mjoil.util.ImageLoader;
import com.android.mjoil.util.Navigator;

import org.json.JSONObject;

/**
 * 商品Item布局
 */

public class GoodsItemView implements View.OnClickListener {
	private View                             view;
	private TextView                         nameView;
	private TextView                         participantsView;
	private ImageView                        iconView;
	/**
	 * Null until setGoodListBean runs.
	 */
	private RefuelIndexBean.GoodListBean goodsBean;

	public GoodsItemView(Context context) {
		view = View.inflate(context, R.layout.recommend_commodities_item_layout, null);
		iconView = (ImageView) view.findViewById(R.id.iv_icon);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		participantsView = (TextView) view.findViewById(R.id.tv_dec);
		view.setOnClickListener(this);
	}

	/**
	 * 组装商品json数据
	 */
	private String buildShareJson() {
		// This stays the empty string if building the JSON throws, so the caller gets "" rather
		// than null.
		String data = "";
		try {
			JSONObject param = new JSONObject();
			// The share payload uses the keys title, imgurl and sub_title. With Android's
			// JSONObject, putting a null value removes that key, so a missing name leaves title
			// out of the JSON.
			param.put("title", goodsBean.getName());
			param.put("imgurl", goodsBean.getImg());
			param.put("sub_title", goodsBean.getSub_name());
			data = param.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public View getView() {
		return view;
	}

	/**
	 * 点击进入商品页面
	 */
	@Override
	public void onClick(View v) {
		if (UserPrefs.getInstance(v.getContext()).isUserOnline()) {
			StringBuilder stringBuilder = new StringBuilder();
			// For id 42 the URL becomes storeDetailsUrl + "?id=42&crypt_user=" followed by the
			// stored value. Neither value is URL-encoded here.
			stringBuilder.append(UrlConfig.storeDetailsUrl).append("?id=").append(goodsBean.getId());
			stringBuilder.append("&").append("crypt_user=").append(UserPrefs.getInstance(v.getContext()).getCryptUser());
			Log.d("mikk", "onClick: " + UrlConfig.storeDetailsUrl + "?id=" + goodsBean.getId());
			// The share JSON is built at click time from the bean stored at that moment.
			Navigator.startShopProductDetailWebActivity(v.getContext(), "商品详情", stringBuilder.toString(), buildShareJson());
		} else {
			Navigator.startLogin(v.getContext());
		}

	}

	/**
	 * Stores the bean and fills the row. The name is set as it is. The participant text joins the
	 * string count with a fixed suffix, so "120" shows as "120人已参与" and null shows as "null人已参与".
	 * The image is loaded into iconView with CENTER_INSIDE, which scales it to fit inside the view
	 * without cropping.
	 */
	public void setGoodListBean(RefuelIndexBean.GoodListBean goodsBean) {
		this.goodsBean = goodsBean;
		Log.d("timtim", "setGoodListBean: " + this.goodsBean.toString());
		// 商品名
		nameView.setText(goodsBean.getName());
		// 商品参与人数
		participantsView.setText(goodsBean.getInvented_number() + "人已参与");
		// 商品图标
		ImageLoader.getInstance(view.getContext(), R.mipmap.default_icon).displayImage(goodsBean.getImg(), iconView,
				ImageView.ScaleType.CENTER_INSIDE);

	}
}

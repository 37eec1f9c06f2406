/*
 * Builds a horizontal row of four shortcut entries: today's oil price, nearby gas stations,
 * violation lookup and discount lookup. Each entry is a RefuelItemView with an icon, a label and
 * its own click listener. The entries are added in a fixed order. Three of them open a web view
 * titled with the entry's label and loaded from a UrlConfig URL; one opens a native
 * nearby-stations screen. The inflated root is exposed through getView for the caller to attach.
 */
package com.android.mjoil.function.refuel.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.util.Navigator;

public class RefuelAppsView implements View.OnClickListener {
    private LinearLayout contentLayout;
    private View rootView;
    private Context context;

    public RefuelAppsView(Context context) {
        this.context = context;
        // Inflated with no parent, so the caller must add getView() to a layout before it shows.
        rootView = View.inflate(context, R.layout.apps_layout, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_apps_content);
        addAppItems();
    }

    private void addAppItems() {
        // The listeners read titles through the captured constructor context but start activities
        // from the clicked view's context.
        RefuelItemView dljyItemView = new RefuelItemView(context);
        dljyItemView.setIm_icon(R.mipmap.icon_dljy);
        dljyItemView.setTv_name(context.getString(R.string.dljy));
        View dljyRootView = dljyItemView.getView();
        dljyRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用webview打开链接
                Navigator.startWebViewLoadActivity(v.getContext(), context.getString(R.string.dljy), UrlConfig.todayOilPriceUrl);
            }
        });
        // Entries appear in the order they are added here; each takes an equal weighted share of
        // the row.
        contentLayout.addView(dljyRootView);

        RefuelItemView jyzItemView = new RefuelItemView(context);
        jyzItemView.setIm_icon(R.mipmap.icon_jyz);
        jyzItemView.setTv_name(context.getString(R.string.fjjyz));
        View jyzRootView = jyzItemView.getView();
        jyzRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开附近加油站
                Navigator.startNearbyGasStationActivity(v.getContext());
            }
        });
        contentLayout.addView(jyzRootView);


        RefuelItemView wzcxItemView = new RefuelItemView(context);
        wzcxItemView.setIm_icon(R.mipmap.icon_wzcx);
        // This label is read through getResources(), which gives the same string as
        // context.getString used by the other entries.
        wzcxItemView.setTv_name(context.getResources().getString(R.string.wzcx));
        View wzcxRootView = wzcxItemView.getView();
        wzcxRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开违章查询 web view加载的
                Navigator.startWebViewLoadActivity(v.getContext(), context.getString(R.string.wzcx), UrlConfig.searchUrl);
            }
        });
        contentLayout.addView(wzcxRootView);

        RefuelItemView yhcxItemView = new RefuelItemView(context);
        yhcxItemView.setIm_icon(R.mipmap.icon_yhcx);
        yhcxItemView.setTv_name(context.getString(R.string.yhcx));
        View yhcxRootView = yhcxItemView.getView();
        yhcxRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开优惠查询 是用webview打开链接
                Navigator.startWebViewLoadActivity(v.getContext(), context.getString(R.string.yhcx), UrlConfig.carmarketSafetyUrl);
            }
        });
        contentLayout.addView(yhcxRootView);

    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }
}

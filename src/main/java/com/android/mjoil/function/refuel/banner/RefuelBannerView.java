/*
 * Builds the refuel screen's header: an auto-scrolling image banner sized to the screen width,
 * plus a refuel button. The constructor inflates the layout, sizes the banner and starts the
 * carousel with no pages. setConvenientBannerData later supplies the ad list, which feeds both the
 * page images and the click handling. Button clicks go through onClick, which sends the user
 * either to the fuel help screen or to card recharge, depending on a saved preference.
 */
package com.android.mjoil.function.refuel.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.mjoil.R;
import com.android.mjoil.expand.banner.BannerImageHolder;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.refuel.model.RefuelIndexBean;
import com.android.mjoil.util.CollectionUtils;
import com.android.mjoil.util.DensityUtils;
import com.android.mjoil.util.Navigator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RefuelBannerView implements View.OnClickListener {
    private ConvenientBanner bannerView;
    private View rootView;
    private Context context;
    private Button refuelButton;

    public RefuelBannerView(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.refue_banner_layout, null);
        bannerView = (ConvenientBanner) rootView.findViewById(R.id.refruel_banner);
        // The default icon is decoded only to read its aspect ratio, so the banner height keeps
        // that ratio at full screen width. For example, a 750x300 icon on a 1080-pixel-wide screen
        // gives 300*1080/750 = 432. Multiplying before dividing keeps integer precision.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_icon);
        int bitmapWidth = icon.getWidth();
        int bitmapHeight = icon.getHeight();
        int bannerWidth = DensityUtils.getScreenWidth(context);
        int bannerHeight = (bitmapHeight * bannerWidth) / bitmapWidth;
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.height = bannerHeight;
        layoutParams.width = bannerWidth;
        bannerView.setLayoutParams(layoutParams);
        refuelButton = (Button) rootView.findViewById(R.id.btn_refuel);
        refuelButton.setOnClickListener(this);
        initBanner();
    }

    private void initBanner() {
        bannerView.setPointViewVisible(true);
        bannerView.setPageIndicator(new int[]{R.mipmap.banner_unselect, R.mipmap.banner_select});
        // Pages advance every 3000 ms. Turning starts before any pages exist; setPages supplies
        // them later.
        bannerView.startTurning(3000);
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuel:
                //打开加油卡充值页面，帮助页面未读时先打开帮助页面（读完后由它打开充值页面）
                if (!UserPrefs.getInstance(v.getContext()).isReadFuelHelp()) {
                    Navigator.startFuelHelpActivity(v.getContext());
                } else {
                    Navigator.startFuelCardRechargeActivity(v.getContext());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置数据
     *
     * @param adBeen
     */
    public void setConvenientBannerData(final List<RefuelIndexBean.AdBean> adBeen) {
        // A null or empty list returns early, so any pages already shown stay in place.
        if (CollectionUtils.isNullOrEmpty(adBeen))
            return;
        final List<String> urls = new ArrayList<>();
        // Image URLs are collected in the same order as adBeen, so a banner position maps straight
        // back to its ad.
        for (int i = 0; i < adBeen.size(); i++) {
            urls.add(adBeen.get(i).getAd_pic());
        }
        bannerView.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, urls);
        //设置banner被点击监听
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same final list that built the pages, which is why the
                // list is captured in the listener.
                RefuelIndexBean.AdBean bean = adBeen.get(position);
                // Only ads of type "2" react to a tap, and only when they have a non-empty page
                // URL. Any other ad type, or an empty URL, is ignored.
                if ("2".equals(bean.getAd_type())) {
                    String url = bean.getPage_url();
                    if (!TextUtils.isEmpty(url)) {
                        Navigator.startWebViewLoadActivity(rootView.getContext(), bean.getPage_title(), url);
                    }
                }
            }
        });
    }
}

package com.android.mjoil.function.refuel.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.mjoil.R;
import com.android.mjoil.function.refuel.model.RefuelIndexBean;
import com.android.mjoil.util.DensityUtils;
import com.android.mjoil.util.ImageLoader;
import com.android.mjoil.util.Navigator;

/**
 * 首页活动图: the act_home promo picture across the screen width. A tap opens act_url titled
 * act_name. The view has no parent, so the caller adds getView() to its own LinearLayout, and it
 * stays hidden until a bean is set.
 */
public class HomeView implements View.OnClickListener {
    private ImageView imageView;
    private RefuelIndexBean.ActHomeBean actHomeBean;

    public HomeView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(this);
    }

    public View getView() {
        return imageView;
    }

    /**
     * With both picture sizes given, the height keeps their ratio at screen width (for example
     * 750x300 on a 1080 px screen gives 432). Otherwise the loaded picture sets the height.
     */
    public void setActHomeBean(RefuelIndexBean.ActHomeBean actHomeBean) {
        this.actHomeBean = actHomeBean;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (actHomeBean.getAd_pic_width() > 0 && actHomeBean.getAd_pic_height() > 0) {
            int width = DensityUtils.getScreenWidth(imageView.getContext());
            params.height = actHomeBean.getAd_pic_height() * width / actHomeBean.getAd_pic_width();
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(params);
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance(imageView.getContext(), R.mipmap.default_icon).displayImage(actHomeBean.getImg(),
                imageView, ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onClick(View v) {
        // An empty act_url leaves the picture without a link.
        if (actHomeBean != null && !TextUtils.isEmpty(actHomeBean.getAct_url())) {
            Navigator.startWebViewLoadActivity(v.getContext(), actHomeBean.getAct_name(), actHomeBean.getAct_url());
        }
    }
}

/*
 * Each instance serves one banner page: createView builds the ImageView first, then UpdateUI loads
 * the page's image string into it through ImageLoader, passing the banner_default drawable.
 */
package com.android.mjoil.expand.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.mjoil.R;
import com.android.mjoil.util.ImageLoader;
import com.bigkoo.convenientbanner.holder.Holder;

public class BannerImageHolder implements Holder<String> {
    private ImageView imageView;

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageLoader.getInstance(context,R.mipmap.banner_default).displayImage(data,imageView);
    }

    @Override
    public View createView(Context context) {
        // The view is kept in the field because UpdateUI needs it later; before createView runs
        // the field is null.
        imageView = new ImageView(context);
        return imageView;
    }
}

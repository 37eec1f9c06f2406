// Stand-in for ConvenientBanner's page holder (com.bigkoo:convenientbanner 2.0.x, not served by any
// registry): one banner page, made by createView and filled by UpdateUI.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

/*
 * Wraps a single recharge-data request in the attach/detach presenter pattern. The caller's map is
 * posted to UrlConfig.indexPhp and the reply is typed as RechargeInfoResponse. A progress dialog
 * with the generic loading text covers the wait; it is raised in onStart and taken down in
 * onCompleted. The view is looked up when the reply arrives, so detaching before then discards the
 * result.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.RechargeInfoResponse;

import java.util.HashMap;

/**
 * 获取订单号
 */

public class OidPresenter {
    /**
     * Null until attachView and again after detachView.
     */
    private OidContract.OidView view;

    /**
     * Casts the argument, so a non-OidView object fails here with ClassCastException.
     */
    public void attachView(Object view) {
        this.view = (OidContract.OidView) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Fetches the order number and recharge info. A successful response goes whole to the view;
     * otherwise only show_err is passed, or the generic load-failure text for an empty body.
     */
    public void oidIndex(final Context context, HashMap map) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, map, new ResponseCallback<RechargeInfoResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogManager.getInstance().dismiss();
            }

            @Override
            public void onError(PrefectionThrowable e) {
                // The screen may have been left before the reply came.
                if (view == null) return;
                view.complete(false, e.getMessage());
            }

            @Override
            public void onStart() {
                ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading));
            }

            @Override
            public void onSuccess(RechargeInfoResponse oidAndInfoResponse) {
                if (view == null) return;
                if (oidAndInfoResponse != null) {
                    if (oidAndInfoResponse.isSuccess()) {
                        // The view's complete therefore receives either a RechargeInfoResponse
                        // with true or a String with false, and must check the flag before casting
                        // the data.
                        view.complete(true, oidAndInfoResponse);
                    } else {
                        view.complete(false, oidAndInfoResponse.getShow_err());
                    }
                } else {
                    view.complete(false, context.getString(R.string.loading_fail));
                }
            }
        });
    }
}

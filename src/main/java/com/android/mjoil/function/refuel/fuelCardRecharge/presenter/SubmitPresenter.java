/*
 * Submits an order built by the caller and reports the result to an attached view. The map goes to
 * UrlConfig.indexPhp and the reply is typed as OrderResponse. While the reply is pending, a
 * progress dialog shows the submit-specific loading text instead of the generic one, and
 * onCompleted removes it. The view is read only when the reply arrives, so one detached in the
 * meantime gets nothing.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.OrderResponse;

import java.util.HashMap;

/**
 * 提交订单
 */

public class SubmitPresenter {
    /**
     * Non-null only between attachView and detachView.
     */
    private SubmitContract.SubmitView view;

    public void attachView(Object view) {
        // Casts, so a non-SubmitView argument throws ClassCastException here.
        this.view = (SubmitContract.SubmitView) view;
    }

    public void detachView() {
        this.view = null;
    }

    public void submit(final Context context, HashMap map) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, map, new ResponseCallback<OrderResponse>() {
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
                ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading_submit));
            }

            @Override
            public void onSuccess(OrderResponse orderResponse) {
                if (view == null) return;
                if (orderResponse != null) {
                    if (orderResponse.isSuccess()) {
                        // Success passes the OrderResponse itself, while both failure paths pass a
                        // String, so the view must check the flag before casting the data.
                        view.complete(true, orderResponse);
                    } else {
                        view.complete(false, orderResponse.getShow_err());
                    }
                } else {
                    view.complete(false,context.getString(R.string.loading_fail));
                }
            }
        });
    }
}

package com.android.mjoil.function.refuel.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.refuel.model.RefuelIndexBean;

import java.util.HashMap;

/**
 * 加油模块presenter
 */

public class RefuelPresenter {
    private RefuelContract.RefuelView view;

    /**
     * Throws ClassCastException if the object does not implement RefuelView.
     */
    public void attachView(Object view) {
        this.view = (RefuelContract.RefuelView) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Each finished request calls complete exactly once while a view is attached: true with the
     * bean, or false with a message string. The callbacks read the view field when the response
     * arrives, not when the request starts.
     */
    public void refuelIndex(final Context context, HashMap params) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<RefuelIndexBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(PrefectionThrowable e) {
                // The screen may have been left before the reply came.
                if (view == null) return;
                view.complete(false, e.getMessage());
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(RefuelIndexBean refuelIndexBean) {
                if (view == null) return;
                if (refuelIndexBean != null) {
                    // The body parsed but the server reported failure, so its show_err text goes
                    // to the view.
                    if (refuelIndexBean.isSuccess()) {
                        view.complete(true, refuelIndexBean);
                    } else {
                        view.complete(false, refuelIndexBean.getShow_err());
                    }
                } else {
                    // A null body falls back to the loading_fail string.
                    view.complete(false, context.getString(R.string.loading_fail));
                }
            }
        });
    }
}

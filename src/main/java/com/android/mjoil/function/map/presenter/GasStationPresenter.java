/*
 * Runs the gas station lookup as a POST to UrlConfig.indexPhp and reports the outcome to the
 * attached view through complete(boolean, Object). attachView must run before getList for results
 * to reach the screen. After detachView, replies are dropped. The progress dialog is shown when
 * the call starts and dismissed when it completes, whether or not a view is attached. On success
 * the view gets the whole response object; on failure it gets a message string.
 */
package com.android.mjoil.function.map.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.map.model.GasStationResponse;

import java.util.HashMap;

public class GasStationPresenter {
    private GasStationContract.View view;

    /**
     * Throws ClassCastException unless the object implements GasStationContract.View.
     */
    public void attachView(Object view) {
        this.view = (GasStationContract.View) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * The caller supplies every request parameter and nothing is added here; a new client is built
     * on each call.
     */
    public void getList(final Context context, HashMap<String, String> params) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<GasStationResponse>() {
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
                ProgressDialogManager.getInstance().showWithMessage(context, "查找附近加油站");
            }

            @Override
            public void onSuccess(GasStationResponse response) {
                if (view == null) return;
                if (response != null) {
                    // For example, a code of "200" passes the response object on, while "201" or
                    // null passes getReason() instead.
                    if ("200".equals(response.getResultcode()))
                        view.complete(true, response);
                    else
                        view.complete(false, response.getReason());
                } else
                    view.complete(false, context.getString(R.string.loading_fail));
            }
        });
    }
}

/*
 * Runs the parking lookup as a POST to UrlConfig.indexPhp and reports to the attached view through
 * complete(boolean, Object), in the same way as GasStationPresenter. Success is judged by the
 * inherited isSuccess(), and the failure text comes from getShow_err() rather than from a reason
 * field. The progress dialog is shown when the call starts and dismissed when it completes,
 * whether or not a view is attached. Once detachView has run, results are dropped.
 */
package com.android.mjoil.function.map.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.map.model.ParkingResponse;

import java.util.HashMap;

public class ParkingPresenter {
    private ParkingContract.View view;

    public void attachView(Object obj) {
        // Throws ClassCastException unless obj implements ParkingContract.View.
        view = (ParkingContract.View) obj;
    }

    public void detachView() {
        view = null;
    }

    public void getList(final Context context, HashMap<String,String> params) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<ParkingResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogManager.getInstance().dismiss();
            }

            @Override
            public void onError(PrefectionThrowable e) {
                if (view != null) {
                    view.complete(false, e.getMessage());
                }
            }

            @Override
            public void onStart() {
                ProgressDialogManager.getInstance().showWithMessage(context, "查找附近停车场");
            }

            @Override
            public void onSuccess(ParkingResponse response) {
                // A null response yields the loading_fail string. A non-null one reaches the view
                // as the object on success, or as the getShow_err() text otherwise.
                if (response != null) {
                    if (response.isSuccess()) {
                        if (view != null) {
                            view.complete(true, response);
                        }
                    } else if (view != null) {
                        view.complete(false, response.getShow_err());
                    }
                } else if (view != null) {
                    view.complete(false, context.getString(R.string.loading_fail));
                }
            }
        });
    }
}

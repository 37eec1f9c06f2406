/*
 * Sends one add-card request to the shared endpoint and turns its reply into a single complete
 * call on the attached view. The caller builds the request map; the presenter only picks the
 * response type and the message. A progress dialog is shown from onStart and dismissed from
 * onCompleted. A view detached before the reply arrives receives nothing.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.FuelCardAddResponse;

import java.util.HashMap;

/**
 * 添加油卡
 */

public class AddCardPresenter {
    /**
     * Read when the reply arrives, not when the request is sent.
     */
    private AddCardContract.AddCardView view;

    /**
     * Casts the argument, so anything not implementing AddCardView fails here with
     * ClassCastException.
     */
    public void attachView(Object view) {
        this.view = (AddCardContract.AddCardView) view;
    }

    public void detachView() {
        this.view = null;
    }

    public void addCard(final Context context, HashMap map) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, map, new ResponseCallback<FuelCardAddResponse>() {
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
            public void onSuccess(FuelCardAddResponse fuelCardAddResponse) {
                if (view == null) return;
                if (fuelCardAddResponse != null) {
                    // The server flag decides success, and show_err is passed as the message
                    // either way.
                    view.complete(fuelCardAddResponse.isSuccess(),fuelCardAddResponse.getShow_err());
                }else{
                    // A null body counts as failure with the generic load-failure text.
                    view.complete(false,context.getString(R.string.loading_fail));
                }
            }
        });
    }
}

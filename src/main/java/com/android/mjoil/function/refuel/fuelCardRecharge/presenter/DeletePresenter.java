/*
 * Runs the three requests of a card-list screen: loading the list, deleting a card and setting a
 * default. All three post caller-built maps to UrlConfig.indexPhp, and only the map and the
 * expected response type differ between them. Each request answers on its own view method
 * (complete, delComplete or setDefaultComplete), so overlapping replies stay apart. Delete and
 * set-default show the shared progress dialog, while the list load runs silently. One view field
 * serves all three, so detachView mutes every pending reply at once.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.BindListResponse;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.FuelCardDefaultResponse;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.FuelCardUnbindResponse;

import java.util.HashMap;

/**
 * 绑定列表&设置默认/解绑
 */

public class DeletePresenter {
    /**
     * Null before attachView and after detachView; callbacks drop their reply while it is null.
     */
    private DeleteContract.DeleteView view;

    /**
     * Casts to DeleteView, so a view lacking the delete and set-default callbacks fails here with
     * ClassCastException.
     */
    public void attachView(Object view) {
        this.view = (DeleteContract.DeleteView) view;
    }

    public void detachView() {
        this.view = null;
    }

    public void getList(final Context context, HashMap map) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, map, new ResponseCallback<BindListResponse>() {
            // This request shows no progress dialog, so onStart and onCompleted are left empty.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(PrefectionThrowable e) {
                if (view != null) {
                    view.complete(false, e.getMessage());
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BindListResponse userBindCardlistResponse) {
                if (view != null) {
                    if (userBindCardlistResponse != null) {
                        if (userBindCardlistResponse.isSuccess()) {
                            // Success hands the view the whole response so it can read the list;
                            // failure passes only the show_err text.
                            view.complete(true, userBindCardlistResponse);
                        } else {
                            view.complete(false, userBindCardlistResponse.getShow_err());
                        }
                    } else {
                        // A null body is a failure carrying the generic load-failure string.
                        view.complete(false, context.getString(R.string.loading_fail));
                    }
                }
            }
        });
    }

    /**
     * Reports on delComplete, passing show_err as the message whether or not the server flags
     * success.
     */
    public void delete(final Context context, HashMap map) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, map, new ResponseCallback<FuelCardUnbindResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogManager.getInstance().dismiss();

            }

            @Override
            public void onError(PrefectionThrowable e) {
                // The screen may have been left before the reply came.
                if (view == null) return;
                view.delComplete(false, e.getMessage());
            }

            @Override
            public void onStart() {
                ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading));
            }

            @Override
            public void onSuccess(FuelCardUnbindResponse fuelCardUnbindResponse) {
                if (view == null) return;
                if (fuelCardUnbindResponse != null) {
                    view.delComplete(fuelCardUnbindResponse.isSuccess(), fuelCardUnbindResponse.getShow_err());
                } else {
                    view.delComplete(false, context.getString(R.string.loading_fail));
                }
            }
        });
    }

    /**
     * Same flow as delete, but results go to setDefaultComplete so the view can tell which action
     * finished.
     */
    public void setDefault(final Context context, HashMap map) {
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, map, new ResponseCallback<FuelCardDefaultResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogManager.getInstance().dismiss();

            }

            @Override
            public void onError(PrefectionThrowable e) {
                // A row tap closes the screen before the reply comes, so the view may be gone.
                if (view == null) return;
                view.setDefaultComplete(false, e.getMessage());

            }

            @Override
            public void onStart() {
                ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading));
            }

            @Override
            public void onSuccess(FuelCardDefaultResponse fuelCardDefaultResponse) {
                if (view == null) return;
                if (fuelCardDefaultResponse != null) {
                    // As with delete, the flag decides the result and show_err is the message in
                    // both cases.
                    view.setDefaultComplete(fuelCardDefaultResponse.isSuccess(), fuelCardDefaultResponse.getShow_err());
                } else {
                    view.setDefaultComplete(false, context.getString(R.string.loading_fail));
                }
            }
        });
    }
}

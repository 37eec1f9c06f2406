/*
 * Sends two kinds of request to UrlConfig.indexPhp for one GetCodeContract view. getCode reads a
 * CarryRequest and reports through onGetCodeComplete, while update reads a UbaoRequest and reports
 * through complete, so the view can tell the two answers apart. Each shows the loading dialog in
 * onStart and dismisses it in onCompleted, and each result callback returns early once detachView
 * has cleared the view.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.CarryRequest;
import com.android.mjoil.function.my.wallet.UbaoRequest;

import java.util.HashMap;

public class PasswordPresenter {

  /**
   * Holds the one view both requests report to; attachView must receive a
   * GetCodeContract.ViewCallback or the cast fails.
   */
  private GetCodeContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (GetCodeContract.ViewCallback) view;
  }


  public void detachView() {
    this.view = null;
  }


  /**
   * The reply is read as CarryRequest; only its flag and show_err message are passed on.
   */
  public void getCode(Context context, HashMap<String, String> params) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<CarryRequest>() {
      @Override
      public void onCompleted() {
        ProgressDialogManager.getInstance().dismiss();
      }

      @Override
      public void onError(PrefectionThrowable throwable) {
        if (view == null) return;
        view.onGetCodeComplete(false, throwable.getMessage());
      }

      @Override
      public void onStart() {
        ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading));
      }

      @Override
      public void onSuccess(CarryRequest carryRequest) {
        if (view == null) return;
        // A null reply counts as a failure with the loading_fail string; otherwise the server's
        // own flag and message go through unchanged.
        if (carryRequest != null) {
          view.onGetCodeComplete(carryRequest.isSuccess(), carryRequest.getShow_err());
        } else
          view.onGetCodeComplete(false, context.getString(R.string.loading_fail));
      }
    });
  }


  /**
   * Uses the same loading texts as getCode but reports through complete instead of
   * onGetCodeComplete.
   */
  public void update(Context context, HashMap<String, String> params) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<UbaoRequest>() {
      @Override
      public void onCompleted() {
        ProgressDialogManager.getInstance().dismiss();
      }

      @Override
      public void onError(PrefectionThrowable throwable) {
        if (view == null) return;
        view.complete(false, throwable.getMessage());
      }

      @Override
      public void onStart() {
        ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading));
      }

      @Override
      public void onSuccess(UbaoRequest ubaoRequest) {
        // Example: a UbaoRequest with isSuccess false and a show_err message yields
        // complete(false, that message); a null reply yields complete(false, loading_fail text).
        if (view == null) return;
        if (ubaoRequest != null) {
          view.complete(ubaoRequest.isSuccess(), ubaoRequest.getShow_err());
        } else
          view.complete(false, context.getString(R.string.loading_fail));
      }
    });
  }
}

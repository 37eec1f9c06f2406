/*
 * Posts the caller's parameters to UrlConfig.indexPhp, reads the reply as BindCardRequest, and
 * reports the outcome to an attached view. The view is set through attachView, and addBankCards
 * sends the request. A progress dialog is shown in onStart and dismissed in onCompleted. Each
 * result becomes one complete call carrying a success flag and a message, and detachView clears
 * the view so later results are dropped.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.BindCardRequest;

import java.util.HashMap;

public class BankCardPresenter {


  /**
   * Null until attachView runs and again after detachView; each result callback below returns
   * early while it is null.
   */
  private BankCardContract.ViewCallback view;

  /**
   * Builds a fresh ApiClient for each call and posts to UrlConfig.indexPhp, the same address every
   * presenter in this package uses, so only the params map differs between requests.
   */
  public void addBankCards(Context context, HashMap<String, String> params) {
    new ApiClient
        .Builder(context)
        .build()
        .requestPost(UrlConfig.indexPhp, params, new ResponseCallback<BindCardRequest>() {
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
          public void onSuccess(BindCardRequest bindCardRequest) {
            if (view == null) return;
            // A parsed reply passes its own success flag and show_err text straight through, so a
            // failed request shows the server's message; a null reply reports false with the
            // loading_fail string.
            if (bindCardRequest != null) {
              view.complete(bindCardRequest.isSuccess(), bindCardRequest.getShow_err());
            } else
              view.complete(false, context.getString(R.string.loading_fail));
          }
        });
  }


  /**
   * The argument must implement BankCardContract.ViewCallback or the cast throws
   * ClassCastException; passing null is allowed and has the same effect as detachView.
   */
  public void attachView(Object view) {
    this.view = (BankCardContract.ViewCallback) view;
  }

  public void detachView() {
    this.view = null;
  }
}

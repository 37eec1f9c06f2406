/*
 * Runs two requests against UrlConfig.indexPhp for one attached view. bankInfo reads a
 * BankCardInfo and reports through bankInfocomplete, while submit reads a CardBalanceRequest and
 * reports through complete. The two callbacks let the view tell a load result from a submit
 * result, since both flow through the same field. Each request shows the shared
 * ProgressDialogManager dialog with its own text and dismisses it in onCompleted. attachView must
 * come first, and after detachView any result that still arrives is dropped.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.BankCardInfo;
import com.android.mjoil.function.my.wallet.CardBalanceRequest;

import java.util.HashMap;

public class BankInfoPresenter {

  /**
   * Shared by both requests; cleared by detachView, so callbacks that arrive afterwards are
   * dropped.
   */
  private BankInfoContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (BankInfoContract.ViewCallback) view;
  }

  /**
   * Nothing is returned; the answer reaches the screen only through view.bankInfocomplete.
   */
  public void bankInfo(Context context, HashMap<String, String> params) {
    new ApiClient
        .Builder(context)
        .build()
        .requestPost(UrlConfig.indexPhp, params, new ResponseCallback<BankCardInfo>() {
          @Override
          public void onCompleted() {
            ProgressDialogManager.getInstance().dismiss();
          }

          @Override
          public void onError(PrefectionThrowable throwable) {
            if (view == null) return;
            view.bankInfocomplete(false, throwable.getMessage());
          }

          @Override
          public void onStart() {
            ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading));
          }

          @Override
          public void onSuccess(BankCardInfo bankCardInfo) {
            if (view == null) return;
            // Three outcomes: a reply with isSuccess true passes the BankCardInfo itself, false
            // passes its show_err text, and a null reply passes the loading_fail string, so the
            // second argument is an object on success and a String otherwise.
            if (bankCardInfo != null) {
              if (bankCardInfo.isSuccess()) {
                view.bankInfocomplete(true, bankCardInfo);
              } else
                view.bankInfocomplete(false, bankCardInfo.getShow_err());
            } else
              view.bankInfocomplete(false, context.getString(R.string.loading_fail));
          }
        });
  }


  public void detachView() {
    this.view = null;
  }

  /**
   * Uses the loading_submit and loading_submit_fail texts instead of the loading ones, and reports
   * through complete rather than bankInfocomplete.
   */
  public void submit(Context context, HashMap<String, String> params) {
    new ApiClient
        .Builder(context)
        .build()
        .requestPost(UrlConfig.indexPhp, params, new ResponseCallback<CardBalanceRequest>() {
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
            ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading_submit));
          }

          @Override
          public void onSuccess(CardBalanceRequest cardBalanceRequest) {
            // Forwards the reply's own success flag with its show_err text; only a null reply is
            // turned into a failure with a local message.
            if (view == null) return;
            if (cardBalanceRequest != null) {
              view.complete(cardBalanceRequest.isSuccess(), cardBalanceRequest.getShow_err());
            } else
              view.complete(false, context.getString(R.string.loading_submit_fail));
          }
        });
  }


}

/*
 * Runs two requests against UrlConfig.indexPhp for one SubmitContract view. info reads a
 * CardBindInfo and reports through complete, while submit reads a RechargeRequest and reports
 * through submitComplete, so the view can tell which request answered. Both show a progress dialog
 * in onStart, with loading or loading_submit text, and dismiss it in onCompleted. Every result
 * callback returns early when no view is attached.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.CardBindInfo;
import com.android.mjoil.function.my.wallet.RechargeRequest;

import java.util.HashMap;

public class InfoSubmitPresenter {

  /**
   * Cast from whatever attachView receives; the object must implement SubmitContract.ViewCallback
   * or the cast throws ClassCastException.
   */
  private SubmitContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (SubmitContract.ViewCallback) view;
  }

  public void detachView() {
    this.view = null;
  }


  /**
   * The second argument of complete is the CardBindInfo on success and a String message otherwise.
   */
  public void info(Context context, HashMap<String, String> params) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<CardBindInfo>() {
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
      public void onSuccess(CardBindInfo cardBindInfo) {
        if (view == null) return;
        // Example: isSuccess true gives complete(true, cardBindInfo), isSuccess false gives
        // complete(false, show_err), and null gives complete(false, loading_fail text).
        if (cardBindInfo != null){
          if (cardBindInfo.isSuccess()){
            view.complete(true , cardBindInfo);
          }else
            view.complete(false,cardBindInfo.getShow_err());
        }else
          view.complete(false , context.getString(R.string.loading_fail));
      }
    });
  }


  /**
   * Only a flag and a message are passed back; the RechargeRequest itself never reaches the view.
   */
  public void submit(Context context ,HashMap<String, String> params) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<RechargeRequest>() {
      @Override
      public void onCompleted() {
        ProgressDialogManager.getInstance().dismiss();
      }

      @Override
      public void onError(PrefectionThrowable throwable) {
        if (view == null) return;
        view.submitComplete(false, throwable.getMessage());
      }

      @Override
      public void onStart() {
        ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading_submit));
      }

      @Override
      public void onSuccess(RechargeRequest rechargeRequest) {
        if (view == null) return;
        // A non-null reply forwards its own flag and show_err; a null one is reported as a failure
        // with loading_submit_fail.
        if (rechargeRequest != null) {
          view.submitComplete(rechargeRequest.isSuccess(), rechargeRequest.getShow_err());
        } else
          view.submitComplete(false, context.getString(R.string.loading_submit_fail));
      }
    });
  }
}

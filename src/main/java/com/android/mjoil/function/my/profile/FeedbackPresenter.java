/*
 * Submits the caller's parameters to UrlConfig.indexPhp, reads the reply as OrderRequest, and
 * reports a success flag with a message to the attached FeedbackContract view. The dialog text and
 * the null-reply message use the submit strings loading_submit and loading_submit_fail.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.OrderRequest;

import java.util.HashMap;

public class FeedbackPresenter {

  /**
   * Null before attachView and after detachView; both result callbacks skip the view while it is
   * null.
   */
  private FeedbackContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (FeedbackContract.ViewCallback) view;
  }

  public void detachView() {
    this.view = null;
  }


  /**
   * Each call creates its own ApiClient, so nothing is kept between calls except the view field.
   */
  public void feedBack(Context context, HashMap<String, String> params) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<OrderRequest>() {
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
      public void onSuccess(OrderRequest orderRequest) {
        if (view == null) return;
        // Only the reply's flag and show_err text go to the view, never the OrderRequest itself; a
        // null reply reports false with loading_submit_fail.
        if (orderRequest != null) {
          view.complete(orderRequest.isSuccess(), orderRequest.getShow_err());
        } else
          view.complete(false, context.getString(R.string.loading_submit_fail));
      }
    });
  }
}

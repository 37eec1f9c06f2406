/*
 * Fetches an OilOrderInfo from UrlConfig.indexPhp and hands it to an attached DetailContract view
 * through complete. The view is set by attachView and cleared by detachView, and every result
 * callback returns early while it is null. A loading dialog is shown in onStart and dismissed in
 * onCompleted.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.OilOrderInfo;

import java.util.HashMap;

public class DetailPresenter {

  private DetailContract.ViewCallback view;


  public void attachView(Object object) {
    this.view = (DetailContract.ViewCallback) object;
  }

  public void detachView() {
    this.view = null;
  }


  /**
   * Nothing is returned; the result comes back only through view.complete.
   */
  public void detail(Context context, HashMap<String, String> params) {

    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<OilOrderInfo>() {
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
      public void onSuccess(OilOrderInfo oilOrderInfo) {
        if (view == null) return;
        // On success the payload is the OilOrderInfo itself, on a server failure its show_err
        // text, and on a null reply the loading_fail string, so the view must check the flag
        // before casting the payload.
        if (oilOrderInfo != null) {
          if (oilOrderInfo.isSuccess()) {
            view.complete(true, oilOrderInfo);
          } else
            view.complete(false, oilOrderInfo.getShow_err());
        } else
          view.complete(false, context.getString(R.string.loading_fail));
      }
    });
  }
}

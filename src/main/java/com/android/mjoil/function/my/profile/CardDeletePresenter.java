/*
 * Sends one POST to UrlConfig.indexPhp, reads the reply as UnbindCardRequest, and reports a
 * success flag with a message to the attached CardDeleteContract view. A progress dialog is shown
 * in onStart and dismissed in onCompleted.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.UnbindCardRequest;

import java.util.HashMap;

public class CardDeletePresenter {

  private CardDeleteContract.ViewCallback view;


  public void attachView(Object object) {
    this.view = (CardDeleteContract.ViewCallback) object;
  }


  /**
   * The caller's parmas map is handed to requestPost; nothing here adds or checks keys.
   */
  public void delete(Context context, HashMap<String, String> parmas) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, parmas, new ResponseCallback<UnbindCardRequest>() {
      @Override
      public void onCompleted() {
        ProgressDialogManager.getInstance().dismiss();
      }

      @Override
      public void onError(PrefectionThrowable throwable) {
        // Calls the view directly, so a view must stay attached until a result comes back.
        view.complete(false, throwable.getMessage());
      }

      @Override
      public void onStart() {
        ProgressDialogManager.getInstance().showWithMessage(context, context.getString(R.string.loading));
      }

      @Override
      public void onSuccess(UnbindCardRequest unbindCardRequest) {
        // A non-null reply forwards its own isSuccess and show_err; a null reply reports false
        // with the loading_fail string.
        if (unbindCardRequest != null) {
          view.complete(unbindCardRequest.isSuccess(), unbindCardRequest.getShow_err());
        } else
          view.complete(false, context.getString(R.string.loading_fail));
      }
    });
  }


  public void detachView() {
    this.view = null;
  }
}

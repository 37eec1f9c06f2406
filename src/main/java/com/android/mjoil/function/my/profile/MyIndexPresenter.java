/*
 * Fetches a UserAccountInfo from UrlConfig.indexPhp and delivers it to an attached
 * ProfileDataContract view through complete. No progress dialog is shown, since onStart and
 * onCompleted are empty, and results that arrive while no view is attached are dropped.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.UserAccountInfo;

import java.util.Map;

public class MyIndexPresenter {

  /**
   * Set by attachView and cleared by detachView; checked for null in both result callbacks.
   */
  private ProfileDataContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (ProfileDataContract.ViewCallback) view;
  }


  public void detachView() {
    this.view = null;
  }

  /**
   * Accepts any Map, not only HashMap, and passes it straight to requestPost.
   */
  public void myIndext(Context context, Map<String, String> params) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<UserAccountInfo>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(PrefectionThrowable throwable) {
        if (view == null) return;
        view.complete(false, throwable.getMessage());
      }

      @Override
      public void onStart() {

      }

      @Override
      public void onSuccess(UserAccountInfo userAccountInfo) {
        if (view == null) return;
        // Success passes the UserAccountInfo itself; a server failure passes show_err, and a null
        // reply the loading_fail string.
        if (userAccountInfo != null) {
          if (userAccountInfo.isSuccess()) {
            view.complete(true, userAccountInfo);
          } else
            view.complete(false, userAccountInfo.getShow_err());
        } else
          view.complete(false, context.getString(R.string.loading_fail));
      }
    });

  }

}

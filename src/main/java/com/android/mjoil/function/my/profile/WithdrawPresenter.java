/*
 * Fetches a UserMoneyInfo from UrlConfig.indexPhp and delivers it to an attached WithdrawContract
 * view through complete. No progress dialog is shown, since onStart and onCompleted are empty, and
 * both result callbacks return early while no view is attached.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.UserMoneyInfo;

import java.util.HashMap;

public class WithdrawPresenter {

  /**
   * Must implement WithdrawContract.ViewCallback; attachView throws ClassCastException otherwise.
   */
  private WithdrawContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (WithdrawContract.ViewCallback) view;
  }


  public void detachView() {
    this.view = null;
  }


  /**
   * Each call builds a new ApiClient, and the params map is passed to requestPost as given.
   */
  public void widthdraw(Context context, HashMap<String, String> params) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<UserMoneyInfo>() {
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
      public void onSuccess(UserMoneyInfo userMoneyInfo) {
        if (view == null) return;
        // Example: isSuccess true gives complete(true, userMoneyInfo), isSuccess false gives
        // complete(false, show_err), and a null reply gives complete(false, loading_fail text).
        if (userMoneyInfo != null) {
          if (userMoneyInfo.isSuccess()) {
            view.complete(true, userMoneyInfo);
          } else
            view.complete(false, userMoneyInfo.getShow_err());
        } else
          view.complete(false, context.getString(R.string.loading_fail));
      }
    });


  }
}

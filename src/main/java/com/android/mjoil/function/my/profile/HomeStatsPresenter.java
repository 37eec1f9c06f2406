/*
 * Loads a UbaoRecordInfo from UrlConfig.indexPhp and reports it through the same HomeContract view
 * type that HomeDataPresenter uses, so one view implementation can serve both presenters. No
 * progress dialog is shown because onStart and onCompleted are empty.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.UbaoRecordInfo;

import java.util.HashMap;

public class HomeStatsPresenter {

  /**
   * Typed as HomeContract.ViewCallback; the callbacks below use it with no null check, so
   * attachView must come before loadData and detachView must wait for the result.
   */
  private HomeContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (HomeContract.ViewCallback) view;
  }

  public void detachView() {
    this.view = null;
  }

  /**
   * The parameter map is passed straight to requestPost, and the reply is read as UbaoRecordInfo.
   */
  public void loadData(Context context, HashMap<String, String> params) {
    new ApiClient.Builder(context).build()
        .requestPost(UrlConfig.indexPhp, params, new ResponseCallback<UbaoRecordInfo>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(PrefectionThrowable throwable) {
            view.complete(false, throwable.getMessage());
          }

          @Override
          public void onStart() {

          }

          @Override
          public void onSuccess(UbaoRecordInfo info) {
            // Success passes the whole UbaoRecordInfo, a server failure its show_err, and a null
            // reply the loading_fail string.
            if (info != null) {
              if (info.isSuccess()) {
                view.complete(true, info);
              } else
                view.complete(false, info.getShow_err());
            } else
              view.complete(false, context.getString(R.string.loading_fail));
          }
        });

  }
}

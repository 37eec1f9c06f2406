/*
 * Loads an OrderInfoList from UrlConfig.indexPhp and delivers it through complete to a view typed
 * as BankCardListContract.ViewCallback. No progress dialog is shown because onStart and
 * onCompleted are empty.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.OrderInfoList;

import java.util.Map;

public class ProfileDataPresenter {

  /**
   * Package-private and typed by BankCardListContract, so attachView casts to that interface; the
   * callbacks use it with no null check.
   */
  BankCardListContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (BankCardListContract.ViewCallback) view;
  }

  public void detachView() {
    this.view = null;
  }


  /**
   * Takes any Map and passes it to requestPost; nothing is returned, and the result arrives only
   * through the view.
   */
  public void loadData(Context context, Map<String, String> params) {
    new ApiClient.Builder(context).build()
        .requestPost(UrlConfig.indexPhp, params, new ResponseCallback<OrderInfoList>() {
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
          public void onSuccess(OrderInfoList orderInfoList) {
            // Success passes the whole OrderInfoList, a server failure its show_err text, and a
            // null reply the loading_fail string.
            if (orderInfoList != null){
              if (orderInfoList.isSuccess()){
                view.complete(true , orderInfoList);
              }else
                view.complete(false , orderInfoList.getShow_err());
            }else
              view.complete(false, context.getString(R.string.loading_fail));
          }
        });

  }


}

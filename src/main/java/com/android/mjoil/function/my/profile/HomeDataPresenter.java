/*
 * Loads an OrderListInfo from UrlConfig.indexPhp and hands the result to an attached HomeContract
 * view through complete. onStart and onCompleted are left empty, so no progress dialog is shown
 * for this request.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.OrderListInfo;

import java.util.HashMap;

public class HomeDataPresenter {
  private HomeContract.ViewCallback view;


  public void attachView(Object object){
    this.view = (HomeContract.ViewCallback) object;
  }

  public void detachView(){
    this.view = null;
  }


  public void loadData(Context context ,HashMap<String,String>params){
    // The result callbacks call the view without a null check, so a view must stay attached for as
    // long as the request can still answer.
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<OrderListInfo>() {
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
      public void onSuccess(OrderListInfo orderListInfo) {
        // Example: a reply with isSuccess true yields complete(true, orderListInfo), isSuccess
        // false yields complete(false, show_err), and a null reply yields complete(false,
        // loading_fail text).
        if (orderListInfo != null){
          if (orderListInfo.isSuccess()){
            view.complete(true,orderListInfo);
          }else
            view.complete(false ,orderListInfo.getShow_err());
        }else
          view.complete(false ,context.getString(R.string.loading_fail));

      }
    });
  }
}

/*
 * Fetches a CarryRecordList from UrlConfig.indexPhp and hands it to an attached RecordContract
 * view through complete. onStart and onCompleted are empty, so no progress dialog appears, and
 * results are dropped while no view is attached.
 */
package com.android.mjoil.function.my.profile;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.my.wallet.CarryRecordList;

import java.util.HashMap;

public class RecordPresenter {

  /**
   * Cleared by detachView; both result callbacks return early while it is null.
   */
  private RecordContract.ViewCallback view;


  public void attachView(Object view) {
    this.view = (RecordContract.ViewCallback) view;
  }


  public void detachView() {
    this.view = null;
  }


  /**
   * The caller's parmas map goes to requestPost as given; this method adds nothing to it.
   */
  public void record(Context context, HashMap<String, String> parmas) {
    new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, parmas, new ResponseCallback<CarryRecordList>() {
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
      public void onSuccess(CarryRecordList carryRecordList) {
        if (view == null) return;
        // On isSuccess true the list object itself is passed; otherwise show_err is passed, or the
        // loading_fail string for a null reply, so the payload's type depends on the flag.
        if (carryRecordList != null) {
          if (carryRecordList.isSuccess()) {
            view.complete(true, carryRecordList);
          } else
            view.complete(false, carryRecordList.getShow_err());
        } else
          view.complete(false, context.getString(R.string.loading_fail));
      }
    });
  }


}

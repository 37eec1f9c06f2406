/*
 * Presenter that posts password-setting parameters to UrlConfig.indexPhp behind the shared
 * progress dialog and reports each outcome to an attached SetPwCallback through complete.
 */
package com.android.mjoil.function.login.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.login.bean.SetPwResponse;

import java.util.HashMap;

public class SetPwPresenter {
    private SetPwContract.SetPwCallback view = null;


    public void attachView(Object view) {
        // The cast throws ClassCastException if the object does not implement SetPwCallback.
        this.view = (SetPwContract.SetPwCallback) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Each outcome passes a message. Success and refusal both pass the server's show_err text, a
     * null reply passes the loading_fail string, and a transport error passes the exception
     * message. The view is called without a null check, so it must stay attached until the reply
     * arrives.
     */
    public void setPwIndex(HashMap hashMap, final Context context) {


        ApiClient client = new ApiClient.Builder(context).build();
        client.requestPost(UrlConfig.indexPhp,hashMap, new ResponseCallback<SetPwResponse>() {


            @Override
            public void onStart() {
                // Shown for the length of the request and dismissed in onCompleted.
                ProgressDialogManager.getInstance().showWithMessage(context,context.getString(R.string.loading));
            }

            @Override
            public void onCompleted() {
                ProgressDialogManager.getInstance().dismiss();

            }

            @Override
            public void onError(PrefectionThrowable e) {
                view.complete(false, e.getMessage());

            }

            @Override
            public void onSuccess(SetPwResponse response) {
                if (response != null){
                    if(response.isSuccess()){

                        view.complete(true, response.getShow_err());

                    }else {

                        view.complete(false, response.getShow_err());

                    }
                }else {
                    view.complete(false, context.getString(R.string.loading_fail));

                }

            }
        });

    }
}

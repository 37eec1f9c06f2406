/*
 * Presenter that posts the given parameters to UrlConfig.indexPhp and reports the result to an
 * attached CodeIndexCallback. attachView must run before a reply arrives, since every outcome
 * calls the view.
 */
package com.android.mjoil.function.login.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.login.bean.CodeIndexResponse;

import java.util.HashMap;

public class CodeIndexPresenter  {
    private CodeIndexContract.CodeIndexCallback view = null;


    public void attachView(Object view) {
        // The cast throws ClassCastException if the object does not implement CodeIndexCallback.
        this.view = (CodeIndexContract.CodeIndexCallback) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Maps each outcome to getCodeComplete. Success passes the whole CodeIndexResponse, a refused
     * reply passes its show_err text, a null reply passes the loading_fail string, and a transport
     * error passes the exception message. No progress dialog is shown.
     */
    public void getCodeIndex(HashMap hashMap, final Context context) {


        ApiClient client = new ApiClient.Builder(context).build();
        client.requestPost(UrlConfig.indexPhp,hashMap, new ResponseCallback<CodeIndexResponse>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(PrefectionThrowable e) {
                view.getCodeComplete(false, e.getMessage());

            }

            @Override
            public void onSuccess(CodeIndexResponse response) {
                if (response != null){
                    if(response.isSuccess()){
                        view.getCodeComplete(true, response);

                    }else {

                        view.getCodeComplete(false, response.getShow_err());

                    }
                }else {
                    view.getCodeComplete(false, context.getString(R.string.loading_fail));

                }

            }
        });

    }
}

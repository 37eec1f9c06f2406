/*
 * Presenter that posts login parameters to UrlConfig.indexPhp behind the shared progress dialog
 * and reports to an attached LoginCallback through complete. On success it stores the user data in
 * UserPrefs before notifying the view, so the view can read the data at once.
 */
package com.android.mjoil.function.login.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.bean.LoginResponse;

import java.util.HashMap;

public class LoginPresenter {
    private LoginContract.LoginCallback view = null;


    public void attachView(Object view) {
        this.view = (LoginContract.LoginCallback) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * hashMap's "email" entry must be a String: on success it is saved through saveUserMobile, and
     * getCrypt_user() through saveCryptUser. Each view call is skipped once the view has been
     * detached, but the saves still happen.
     */
    public void loginIndex(final HashMap hashMap, final Context context) {


        ApiClient client = new ApiClient.Builder(context).build();
        client.requestPost(UrlConfig.indexPhp,hashMap, new ResponseCallback<LoginResponse>() {


            @Override
            public void onStart() {
                ProgressDialogManager.getInstance().showWithMessage(context,context.getString(R.string.loading));
            }

            @Override
            public void onCompleted() {
                // Dismisses the dialog opened in onStart, whatever the outcome.
                ProgressDialogManager.getInstance().dismiss();

            }

            @Override
            public void onError(PrefectionThrowable e) {
                if (view != null)
                view.complete(false, e.getMessage());

            }

            @Override
            public void onSuccess(LoginResponse response) {
                if (response != null){

                    if(response.isSuccess()){
                        //登录 保存用户状态信息
                        UserPrefs.getInstance(context).saveUserMobile((String) hashMap.get("email"));
                        UserPrefs.getInstance(context).saveCryptUser(response.getCrypt_user());
                        if (view != null)
                            view.complete(true, response);
                    }else {
                        // A refusal passes the server's show_err text; a null reply passes the
                        // loading_fail string.
                        if (view != null)
                            view.complete(false, response.getShow_err());
                    }
                }else {
                    if (view != null)
                        view.complete(false, context.getString(R.string.loading_fail));

                }

            }
        });

    }
}

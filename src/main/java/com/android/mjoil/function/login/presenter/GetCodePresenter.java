/*
 * Presenter for two posts to UrlConfig.indexPhp. getCode requests a code and reports through
 * getCodeComplete; register signs up and reports through complete. The attached view may be null
 * when a reply arrives, and each callback checks it before calling. register still saves the user
 * data and posts its event when no view is attached.
 */
package com.android.mjoil.function.login.presenter;

import android.content.Context;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.bean.GetCodeResponse;
import com.android.mjoil.function.login.bean.RegisterResponse;
import com.android.mjoil.function.login.event.LoginStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class GetCodePresenter {
    private GetCodeContract.GetCodeCallback view = null;


    public void attachView(Object view) {
        // The cast throws ClassCastException if the object does not implement GetCodeCallback.
        this.view = (GetCodeContract.GetCodeCallback) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Success passes null as the object, so callers only learn that the request went through.
     * Failures pass the show_err text, the loading_fail string for a null reply, or the error
     * message.
     */
    public void getCode(HashMap hashMap, final Context context) {


        ApiClient client = new ApiClient.Builder(context).build();
        client.requestPost(UrlConfig.indexPhp,hashMap, new ResponseCallback<GetCodeResponse>() {


            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(PrefectionThrowable e) {
                // The view may be detached before the reply arrives.
                if (view == null) return;
                view.getCodeComplete(false, e.getMessage());

            }

            @Override
            public void onSuccess(GetCodeResponse response) {
                if (view == null) return;
                if (response != null){
                    if(response.isSuccess()){
                        view.getCodeComplete(true, null);

                    }else {

                        view.getCodeComplete(false, response.getShow_err());

                    }
                }else {
                    view.getCodeComplete(false, context.getString(R.string.loading_fail));

                }

            }
        });

    }


    /**
     * Wraps the post in the shared progress dialog, shown in onStart and dismissed in onCompleted.
     * hashMap must hold the mobile number under "mobile" as a String, since success casts and
     * saves it.
     */
    public void register(final HashMap hashMap, final Context context) {


        ApiClient client = new ApiClient.Builder(context).build();
        client.requestPost(UrlConfig.indexPhp,hashMap, new ResponseCallback<RegisterResponse>() {


            @Override
            public void onStart() {
                ProgressDialogManager.getInstance().showWithMessage(context,context.getString(R.string.loading));
            }

            @Override
            public void onCompleted() {
                ProgressDialogManager.getInstance().dismiss();

            }

            @Override
            public void onError(PrefectionThrowable e) {
                if (view != null)
                    view.complete(false, e.getMessage());

            }

            @Override
            public void onSuccess(RegisterResponse response) {
                if (response != null){
                    if(response.isSuccess()){
                        // Saves the mobile and cryptUser first, then notifies the view (if still
                        // attached), then broadcasts the login-state event.
                        UserPrefs.getInstance(context).saveUserMobile((String) hashMap.get("mobile"));

                        UserPrefs.getInstance(context).saveCryptUser(response.getCrypt_user());
                        // The server's show_err text is toasted even on success.
                        Toast.makeText(context,response.getShow_err(),Toast.LENGTH_SHORT).show();
                        if (view != null)
                            view.complete(true,response);
                        // LoginStateEvent(true,false) is posted whether or not a view is attached.
                        EventBus.getDefault().post(new LoginStateEvent(true,false));
                    }else{

                        // A refused registration is only toasted; the view gets no callback in
                        // this branch.
                        Toast.makeText(context,response.getShow_err(),Toast.LENGTH_LONG).show();

                    }
                }else if (view != null) {
                    view.complete(false, context.getString(R.string.loading_fail));

                }

            }
        });

    }
}

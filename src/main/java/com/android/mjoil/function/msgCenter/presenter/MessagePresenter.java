/*
 * Sends the message list request and reports the outcome to a view attached through attachView.
 * Each callback returns early when the view is null, so calling detachView before a late response
 * drops that result instead of touching a closed screen.
 */
package com.android.mjoil.function.msgCenter.presenter;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.msgCenter.model.MessageList;

import java.util.HashMap;

public class MessagePresenter {

    private MessageContract.MessageView view;

    /**
     * Throws ClassCastException when the object does not implement MessageView.
     */
    public void attachView(Object object) {
        view = (MessageContract.MessageView) object;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Posts params to UrlConfig.indexPhp. A successful response passes the whole MessageList with
     * true. An error flag, an exception or a null body passes false with a message string.
     */
    public void messageList(final Context context, HashMap params) {
        ApiClient.Builder builder = new ApiClient.Builder(context);
        builder.build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<MessageList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(PrefectionThrowable error) {
                if (view == null) return;
                view.complete(false, error.getMessage());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MessageList response) {
                if (view == null) return;
                if (response != null) {
                    if (response.isSuccess()) {
                        view.complete(true, response);
                    } else {
                        view.complete(false, response.getShow_err());
                    }
                } else {
                    // A null body has no server message, so a local string resource stands in as
                    // the failure text.
                    view.complete(false, context.getString(R.string.loading_fail));
                }
            }
        });
    }
}

/*
 * Adapts a ResponseCallback to the SubscriberBase used by ApiClient's request* methods: each
 * response body is read as text, logged, parsed by fastjson into the type ApiClient found on the
 * callback and passed to onSuccess. Start, completion and errors are forwarded to the callback,
 * which may be null.
 */
package com.android.mjoil.expand.perfectionRetrofit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.mjoil.expand.perfectionRetrofit.base.SubscriberBase;
import com.android.mjoil.expand.perfectionRetrofit.exception.ExceptionHandler;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.util.Logger;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

class JsonCallback<T> extends SubscriberBase<ResponseBody> {
    private ResponseCallback<T> callback;
    private Type responseType;

    JsonCallback(Context context, Type responseType, ResponseCallback<T> callback) {
        super(context);
        this.callback = callback;
        this.responseType = responseType;
    }

    private void parseResponse(String s) {
        if (this.callback != null) {
            this.callback.onSuccess(JSON.parseObject(s, this.responseType));
        }
    }

    public void onCompleted() {
        if (this.callback != null) {
            this.callback.onCompleted();
        }

    }

    /**
     * Calls onCompleted first, so on failure the callback sees onCompleted and then onError.
     */
    public void onError(PrefectionThrowable e) {
        this.onCompleted();
        if (this.callback != null) {
            this.callback.onError(e);
        }

    }

    /**
     * Failures while reading or parsing, including JSON that does not fit responseType, go to
     * onError through ExceptionHandler; the bytes are decoded with the platform default charset.
     */
    public void onNext(ResponseBody responseBody) {
        try {
            byte[] bytes = responseBody.bytes();
            String response = new String(bytes);
            Logger.debug(response);
            this.parseResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            this.onError(ExceptionHandler.handleException(e));
        }
    }





    public void onStart() {
        super.onStart();
        if(this.callback != null) {
            this.callback.onStart();
        }

    }
}

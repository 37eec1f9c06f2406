package com.android.mjoil.expand.perfectionRetrofit;

import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;

/**
 * Result of one ApiClient request, called on the main thread: onStart, then onSuccess and
 * onCompleted, or onCompleted and onError. It must stay an interface, because ApiClient takes
 * the response type T from the callback's generic interfaces.
 */
public interface ResponseCallback<T> {

    void onStart();

    void onCompleted();

    void onError(PrefectionThrowable e);

    void onSuccess(T response);
}

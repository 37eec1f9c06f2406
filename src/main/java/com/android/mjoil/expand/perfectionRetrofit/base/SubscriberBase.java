package com.android.mjoil.expand.perfectionRetrofit.base;

import android.content.Context;

import com.android.mjoil.expand.perfectionRetrofit.exception.ExceptionHandler;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;

import rx.Subscriber;

/**
 * rx Subscriber whose errors arrive as PrefectionThrowable. onStart reports nothing, so a
 * subclass can show its progress first and is sure to get onCompleted/onError afterwards.
 */
public abstract class SubscriberBase<T> extends Subscriber<T> {

    protected Context context;

    public SubscriberBase(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable e) {
        onError(ExceptionHandler.handleException(e));
    }

    public abstract void onError(PrefectionThrowable e);
}

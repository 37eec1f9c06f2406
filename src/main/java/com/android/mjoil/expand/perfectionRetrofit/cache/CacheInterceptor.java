/*
 * Network interceptor that rewrites each response's caching headers so OkHttp stores it.
 */
package com.android.mjoil.expand.perfectionRetrofit.cache;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that gives every response the Cache-Control value, so OkHttp's cache keeps
 * it.
 */
public class CacheInterceptor implements Interceptor {

    private Context context;
    private String cacheControlValue;

    public CacheInterceptor(Context context, String cacheControlValue) {
        this.context = context;
        this.cacheControlValue = cacheControlValue;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControlValue)
                .build();
    }
}

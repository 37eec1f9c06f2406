/*
 * Interceptor that serves requests from the cache when the device is offline and, when online,
 * rewrites response caching headers the same way CacheInterceptor does.
 */
package com.android.mjoil.expand.perfectionRetrofit.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network connection the request is answered from the cache only; with one, the
 * response gets the Cache-Control value.
 */
public class NetworkCacheInterceptor implements Interceptor {

    private Context context;
    private String cacheControlValue;

    public NetworkCacheInterceptor(Context context, String cacheControlValue) {
        this.context = context;
        this.cacheControlValue = cacheControlValue;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isNetworkConnected()) {
            // FORCE_CACHE never touches the network; when nothing is cached OkHttp answers with a
            // 504 response instead of failing.
            return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
        }
        Response response = chain.proceed(request);
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControlValue)
                .build();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

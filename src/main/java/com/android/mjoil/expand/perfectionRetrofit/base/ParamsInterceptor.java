/*
 * OkHttp interceptor that stamps every entry of a fixed map onto each outgoing request as a
 * header.
 */
package com.android.mjoil.expand.perfectionRetrofit.base;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the given entries to every request as headers (value by toString()).
 */
public class ParamsInterceptor implements Interceptor {

    private Map<String, ?> params;

    public ParamsInterceptor(Map<String, ?> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // header() replaces a header of the same name; a null value is sent as the text
            // "null".
            builder.header(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return chain.proceed(builder.build());
    }
}

/*
 * Maps any request failure to a PrefectionThrowable carrying a user message and a code. Checks run
 * from specific to general, and the first match wins.
 */
package com.android.mjoil.expand.perfectionRetrofit.exception;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into a PrefectionThrowable with a message for the user.
 */
public class ExceptionHandler {

    /**
     * Codes 1000 to 1005 lie outside the HTTP status range, so getCode tells app-side failures
     * from server statuses.
     */
    public static final int UNKNOWN_ERROR = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int CONNECT_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;
    public static final int SSL_ERROR = 1004;
    public static final int NETWORK_ERROR = 1005;

    public static PrefectionThrowable handleException(Throwable e) {
        // An already mapped failure passes through unchanged, so mapping twice is harmless.
        if (e instanceof PrefectionThrowable) {
            return (PrefectionThrowable) e;
        }
        if (e instanceof HttpException) {
            // The HTTP status is the code, e.g. 404 gives code 404 and "服务器错误(404)，请稍后重试".
            int status = ((HttpException) e).code();
            return new PrefectionThrowable(e, status, "服务器错误(" + status + ")，请稍后重试");
        }
        if (e instanceof JSONException || e instanceof ClassCastException) {
            return new PrefectionThrowable(e, PARSE_ERROR, "数据解析错误");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof NoRouteToHostException) {
            return new PrefectionThrowable(e, CONNECT_ERROR, "连接服务器失败，请检查网络");
        }
        if (e instanceof SocketTimeoutException) {
            return new PrefectionThrowable(e, TIMEOUT_ERROR, "连接超时，请稍后重试");
        }
        if (e instanceof SSLException) {
            return new PrefectionThrowable(e, SSL_ERROR, "证书验证失败");
        }
        // Must come last among these checks: connect, timeout, unknown-host and SSL exceptions are
        // all IOExceptions and would otherwise all get NETWORK_ERROR.
        if (e instanceof IOException) {
            return new PrefectionThrowable(e, NETWORK_ERROR, "网络异常，请稍后重试");
        }
        return new PrefectionThrowable(e, UNKNOWN_ERROR, "未知错误");
    }
}

package com.android.mjoil.expand.perfectionRetrofit.exception;

/**
 * A request failure as the app sees it: getMessage() is the text shown to the user, code tells
 * the kind of failure (an HTTP status for HTTP errors, otherwise an ExceptionHandler code).
 */
public class PrefectionThrowable extends Exception {

    private int code;

    public PrefectionThrowable(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Request helpers: a null guard and a builder of the multipart image part.
 */
package com.android.mjoil.expand.perfectionRetrofit.util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Small helpers for building requests.
 */
public class RequestUtils {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /** The file as the multipart part "file". */
    public static MultipartBody.Part createImage(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}

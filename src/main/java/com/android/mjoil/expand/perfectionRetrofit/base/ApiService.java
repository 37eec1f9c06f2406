/*
 * Retrofit endpoints that ApiClient calls, each returning an rx Observable of the raw
 * ResponseBody, so decoding into beans happens in the caller. @Url replaces the path on every
 * call, which lets one interface serve the indexPhp endpoint and any full URL.
 */
package com.android.mjoil.expand.perfectionRetrofit.base;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The Retrofit calls ApiClient makes. The url may be relative to the base URL. Map values are
 * sent with toString() and form-encoded by Retrofit.
 */
public interface ApiService {

    /**
     * Form POST; the map becomes the urlencoded body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> requestPost(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * Same map sent as query parameters instead of a body.
     */
    @GET
    Observable<ResponseBody> requestGet(@Url String url, @QueryMap Map<String, Object> params);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> parts);

    /**
     * Takes a ready part, such as RequestUtils.createImage builds under the name "file".
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadImage(@Url String url, @Part MultipartBody.Part image);

    /**
     * Sends the body as given, with its own content type.
     */
    @POST
    Observable<ResponseBody> postRequestBody(@Url String url, @Body RequestBody body);

    /**
     * Multipart with a text part named "description" beside the file part.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFileWithPartMap(@Url String url, @PartMap Map<String, RequestBody> parts, @Part MultipartBody.Part file);
}

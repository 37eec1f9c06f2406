/*
 * Wraps a Retrofit ApiService so callers can send GET, POST, form and multipart requests as RxJava
 * observables that run on the IO scheduler and deliver on the Android main thread. Each request
 * method composes two shared transformers: one sets the threads and one replaces errors with the
 * ExceptionHandler result. Only get, requestGet and requestPost add common parameters and an MD5
 * signature to the caller's map before sending. The request* methods read the response type from
 * the callback's generic interface and hand the body to a JsonCallback for fastjson parsing.
 * Instances come only from the nested Builder, which configures OkHttp and Retrofit.
 */
package com.android.mjoil.expand.perfectionRetrofit;

import android.content.Context;
import android.text.TextUtils;

import com.android.mjoil.config.AppConstants;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.base.ApiService;
import com.android.mjoil.expand.perfectionRetrofit.base.ParamsInterceptor;
import com.android.mjoil.expand.perfectionRetrofit.base.SubscriberBase;
import com.android.mjoil.expand.perfectionRetrofit.cache.CacheInterceptor;
import com.android.mjoil.expand.perfectionRetrofit.cache.InMemoryCookieStore;
import com.android.mjoil.expand.perfectionRetrofit.cache.NetworkCacheInterceptor;
import com.android.mjoil.expand.perfectionRetrofit.ssl.SslUtils;
import com.android.mjoil.expand.perfectionRetrofit.cookie.CookieManager;
import com.android.mjoil.expand.perfectionRetrofit.cookie.SharedPrefsCookieStore;
import com.android.mjoil.expand.perfectionRetrofit.util.RequestUtils;
import com.android.mjoil.expand.perfectionRetrofit.exception.ExceptionHandler;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.util.Logger;
import com.blankj.utilcode.utils.EncryptUtils;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.Part;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Its context, retrofit and apiService fields are set only by the private constructor, which
 * Builder.build calls.
 */
public final class ApiClient {

    /**
     * Null until errorResumeTransformer first runs, then reused by every later request.
     */
    private Observable.Transformer errorResumeFunc = null;
    /**
     * Subscribing and unsubscribing on the IO scheduler keeps network work and cancellation off
     * the main thread, while onNext, onError and onCompleted arrive on the main thread, where
     * subscribers may touch views.
     */
    private Observable.Transformer schedulerTransformer = new Observable.Transformer() {
        public Object call(Object observable) {
            return ((Observable)observable).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };
    private Context context;
    private Retrofit retrofit;
    private ApiService apiService;



    private ApiClient(Context context, Retrofit retrofit, ApiService apiService) {
        this.context = context;
        this.apiService = apiService;
        this.retrofit = retrofit;
    }



    //签名
    private String sign(Map<String, Object> params) {
        // Returns an empty string for a null or empty map; otherwise it adds the app key under
        // "key", sorts entries by lower-cased key, joins each key and value with no separators,
        // takes the MD5 hex of that, then the MD5 of the lower-cased hex, and lower-cases the
        // result. Example: {r_type=1, crypt_user=u} sorts to crypt_user, key, r_type and hashes
        // "crypt_useru" + "key" + app key + "r_type1".
        String result = "";
        if (params == null || params.isEmpty()) return result;
        params.put("key", AppConstants.appKey);
        // 参数排序
        List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(params.entrySet());
        // Comparing lower-cased keys makes the order case-insensitive, so keys differing only in
        // case sort next to each other.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> obj1, Map.Entry<String, Object> obj2) {
                return obj1.getKey().toLowerCase().compareTo(obj2.getKey().toLowerCase());
            }
        });

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < infoIds.size(); i++) {
            Map.Entry<String, Object> item = infoIds.get(i);
            // StringBuffer.append(Object) writes a null value as the text "null", so null values
            // still take part in the hash.
            buffer.append(item.getKey()).append(item.getValue());
        }
        if (buffer.length() > 0) {
            result = EncryptUtils.encryptMD5ToString(buffer.toString());
            result = EncryptUtils.encryptMD5ToString(result.toLowerCase());
            result = result.toLowerCase();
        }
        // Removing "key" after hashing keeps the app key out of the sent parameters; the caller's
        // map otherwise keeps every entry it had.
        params.remove("key");
        return result;
    }


    // 收集泛型参数类型（含一层嵌套）
    private List<Type> collectTypeArguments(Type[] types) {
        // Flattens the type arguments of each parameterized type in order, inserting the arguments
        // of any parameterized argument right after it, one level deep only. Example: for
        // ResponseCallback<List<Order>> the result is [List<Order>, Order], and callers take
        // element 0, the full List<Order>. Types that are not parameterized are skipped, so the
        // result may be empty but is never null.
        List<Type> result = new ArrayList<>();

        for (Type type : types) {
            if(type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType)type;
                Type[] arguments = parameterizedType.getActualTypeArguments();

                for (Type argument : arguments) {
                    result.add(argument);
                    if(argument instanceof ParameterizedType) {
                        Type[] nestedArguments = ((ParameterizedType)argument).getActualTypeArguments();

                        for (Type nested : nestedArguments) {
                            result.add(nested);
                        }
                    }
                }
            }
        }

        return result;
    }

    private <T> Observable.Transformer<T, T> errorResumeTransformer() {
        // Built once and cached in errorResumeFunc; the raw Transformer is cast unchecked to the
        // caller's T, which holds because it only replaces errors and never changes items.
        return this.errorResumeFunc != null?this.errorResumeFunc:(this.errorResumeFunc = new Observable.Transformer() {
            public Object call(Object observable) {
                return ((Observable)observable).onErrorResumeNext(new ErrorResumeFunction());
            }
        });
    }


    //添加公共参数//
    private Map<String, Object> addCommonParams(Map<String, Object> params) {
        // A null map is replaced with a new HashMap; otherwise entries are put into the caller's
        // map itself, and any entries already there, including a sign left from an earlier call,
        // are hashed too.
        if (params == null) {
            params = new HashMap<>();
        }
        // crypt_user is added only when the stored value is non-empty, so requests without a user
        // omit it rather than send an empty string.
        String crypt_userKey = UserPrefs.getInstance(context).getCryptUser();
        if (!TextUtils.isEmpty(crypt_userKey)) {
            params.put("crypt_user", crypt_userKey);
        }
        params.put("r_type", "1");
        // sign is computed last so the signature covers crypt_user and r_type, and the map is
        // never empty at this point because r_type was just added.
        params.put("sign", sign(params));

        return params;
    }

    /**
     * 创建接口服务
     */
    public <T> T create(Class<T> service) {
        // Exposes the shared Retrofit instance for service interfaces other than ApiService; those
        // requests get none of this class's transformers or common parameters.
        return retrofit.create(service);
    }


    /**
     * 用于HTTP请求
     */
    /**
     * 请求form
     */
    public <T> T form(String url,@FieldMap(encoded = true) Map<String, Object> params,Subscriber<ResponseBody> subscriber  ) {
      // Form posts send the map as given, without common parameters or a signature. The returned
      // value is the Subscription from subscribe, cast unchecked to whatever T the caller assigns
      // it to.
      return (T) apiService.postForm(url, params)
                .compose(schedulerTransformer).compose(errorResumeTransformer()).subscribe(subscriber);
    }

    /**
     * 请求get
     */
    public <T> T get(String url, Map<String, Object> params, SubscriberBase<ResponseBody> subscriber) {
        // Adds crypt_user, r_type and sign to the map, creating one if null, before sending.
        return (T) apiService.requestGet(url, addCommonParams(params))
                .compose(schedulerTransformer).compose(errorResumeTransformer()).subscribe(subscriber);
    }

    /**
     * 请求Post
     */
    public <T> T post(String url,@FieldMap(encoded = true)  Map<String, Object> params, Subscriber<ResponseBody> subscriber) {
        // Like form, this POST sends params unchanged; requestPost is the variant that signs.
        return (T) apiService.requestPost(url, params)
                .compose(schedulerTransformer).compose(errorResumeTransformer()).subscribe(subscriber);
    }

    /**
     * 请求form
     */
    public <T> T requestForm(String url, @FieldMap(encoded = true)  Map<String, Object> params, final ResponseCallback<T> callback) {
        // Only a callback whose own class implements a parameterized interface yields a type: an
        // anonymous new ResponseCallback<Foo>(){...} gives Foo, while a class that gets the
        // interface only from a superclass gives nothing. With no type argument no request is sent
        // and null is returned.
        Type[] types = callback.getClass().getGenericInterfaces();
        Subscription subscription = null;
        if (collectTypeArguments(types) != null && collectTypeArguments(types).size() != 0) {
            // Element 0 is the callback's full response type, e.g. List<Order> rather than Order,
            // which JsonCallback passes to fastjson.
            Type t = collectTypeArguments(types).get(0);
            subscription = apiService.postForm(url, params).compose(schedulerTransformer)
                    .compose(errorResumeTransformer())
                    .subscribe(new JsonCallback(context, t, callback));
        }
        return (T)subscription;
    }

    /**
     * 请求get
     */
    public <T> T requestGet(String url, Map<String, Object> params, final ResponseCallback<T> callback) {
        // Same type lookup as requestForm; unlike it, the params map is signed with the common
        // parameters.
        Type[] types = callback.getClass().getGenericInterfaces();
        Subscription subscription = null;
        if (collectTypeArguments(types) != null && collectTypeArguments(types).size() != 0) {
            Type t = collectTypeArguments(types).get(0);
            subscription = apiService.requestGet(url, addCommonParams(params)).compose(schedulerTransformer)
                    .compose(errorResumeTransformer())
                    .subscribe(new JsonCallback(context, t, callback));
        }
        return (T)subscription;
    }

    /**
     * 请求Post
     */
    public <T> T requestPost(String url,@FieldMap(encoded = true)  Map<String, ?> params, final ResponseCallback<T> callback) {
        Type[] types = callback.getClass().getGenericInterfaces();
        Subscription subscription = null;
        if (collectTypeArguments(types) != null && collectTypeArguments(types).size() != 0) {
            Type t = collectTypeArguments(types).get(0);
            // The wildcard map is cast to Map<String, Object> so addCommonParams can put string
            // entries into it; the caller's map is changed in place.
            subscription = apiService.requestPost(url, addCommonParams((Map<String, Object>) params)).compose(schedulerTransformer)
                    .compose(errorResumeTransformer())
                    .subscribe(new JsonCallback(context, t, callback));
        }
        return (T)subscription;
    }



    /**
     * 用于上传图片
     */
    public <T> T uploadFiles(String url, Map<String, RequestBody> map, Subscriber<ResponseBody> subscriber) {
        // Uploads pass their maps, bodies and parts to ApiService unchanged, with no common
        // parameters or signature, but with the same thread and error transformers as other
        // requests.
        return (T) apiService.uploadFiles(url,map)
                .compose(schedulerTransformer).compose(errorResumeTransformer()).subscribe(subscriber);
    }
    public <T> T uploadImage(String url, File file,Subscriber<ResponseBody> subscriber ) {

       return (T) apiService.uploadImage(url,RequestUtils.createImage(file))
               .compose(schedulerTransformer).compose(errorResumeTransformer()).subscribe(subscriber);
    }


    public <T> T uploadFile(String url, RequestBody body,Subscriber<ResponseBody> subscriber) {
        return (T) apiService.postRequestBody(url,body)
                .compose(schedulerTransformer).compose(errorResumeTransformer()).subscribe(subscriber);
    }

    public <T> T uploadFile(String url, RequestBody body, MultipartBody.Part part, Subscriber<ResponseBody> subscriber) {
        return (T) apiService.uploadFile(url,body,part)
                .compose(schedulerTransformer).compose(errorResumeTransformer()).subscribe(subscriber);
    }
    public <T> T uploadFileWithPartMap(String url,Map<String, RequestBody> maps, @Part("file")  MultipartBody.Part part, Subscriber<ResponseBody> subscriber) {
        return (T) apiService.uploadFileWithPartMap(url,maps,part)
                .compose(schedulerTransformer).compose(errorResumeTransformer()).subscribe(subscriber);
    }



    /**
     * Turns any upstream failure into the result of ExceptionHandler.handleException and re-emits
     * it as an error, so subscribers receive that type in onError instead of the raw throwable;
     * the throwable is cast to Exception first.
     */
    private static class ErrorResumeFunction<T> implements Func1<Throwable, Observable<T>> {
        private ErrorResumeFunction() {
        }

        public Observable<T> call(Throwable throwable) {
            return Observable.error(ExceptionHandler.handleException((Exception) throwable));
        }
    }




    /**
     * okHttpClient 构建者，构建一个ApiClient
     */
    public static final class Builder {


        private retrofit2.Retrofit.Builder retrofitBuilder;
        private okhttp3.OkHttpClient.Builder okHttpBuilder;
        private List<retrofit2.Converter.Factory> converterFactories;
        private List<retrofit2.CallAdapter.Factory> callAdapterFactories;
        private Converter.Factory converterFactory;
        private CallAdapter.Factory callAdapterFactory;

        private retrofit2.Retrofit retrofit;
        private OkHttpClient okHttpClient;
        private String baseUrl;
        private Context context;
        private Interceptor interceptor;
        private Cache cache;
        private Interceptor networkInterceptor;
        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;
        private Proxy proxy;
        private CookieManager cookieManager;
        private ConnectionPool connectionPool;

        private boolean validateEagerly;
        private Executor callbackExecutor;
        private Call.Factory callFactory;
        private CertificatePinner certificatePinner;

        /**
         * Fallback, in seconds, for any timeout set to -1.
         */
        private final int timeoutSeconds = 20;
        /**
         * Used only when build creates the pool itself: at most 5 idle connections, each kept
         * alive 8 seconds.
         */
        private final int maxIdleConnections = 5;
        private final long keepAliveDuration = 8;
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB) of disk cache when caching is on.
         */
        private final long cacheSize = 10 * 1024 * 1024;
        private File cacheDir;
        /**
         * Logging is on unless addLog(false) is called; cookies and caching stay off unless
         * enabled.
         */
        private Boolean logEnabled = true;
        private Boolean cookieEnabled = false;
        private Boolean cacheEnabled = false;
        private ApiService apiService;


        /**
         * Interceptors, headers, parameters and the proxy passed later go straight into the new
         * OkHttp builder; the other settings are stored in fields and applied in build.
         */
        public Builder(Context context) {
            this.converterFactories = new ArrayList<>();
            this.callAdapterFactories = new ArrayList<>();
            this.cache = null;
            this.context = context;
            this.okHttpBuilder = new okhttp3.OkHttpClient.Builder();
            this.retrofitBuilder = new retrofit2.Retrofit.Builder();
        }

        public Builder addCache(boolean isCache) {
            this.cacheEnabled = isCache;
            return this;
        }

        /**
         * Replaces rather than adds: only the last factory passed is installed in build, and
         * RxJavaCallAdapterFactory is used when none is set.
         */
        public Builder addCallAdapterFactory(CallAdapter.Factory val) {
            this.callAdapterFactory = val;
            return this;
        }

        public Builder addCertificatePinner(CertificatePinner certificatePinner) {
            this.certificatePinner = certificatePinner;
            return this;
        }

        /**
         * Replaces rather than adds; FastJsonConverterFactory is installed in build when none is
         * set.
         */
        public Builder addConverterFactory(Converter.Factory val) {
            this.converterFactory = val;
            return this;
        }

        public Builder addCookie(boolean isCookie) {
            this.cookieEnabled = isCookie;
            return this;
        }

        /**
         * Headers and parameters are both attached as a ParamsInterceptor added right away, and
         * application interceptors run in the order they are added, so the order of these calls
         * decides which runs first.
         */
        public <T> Builder addHeader(Map<String, T> headers) {
            this.okHttpBuilder.addInterceptor(new ParamsInterceptor(RequestUtils.checkNotNull(headers, "header == null")));
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.okHttpBuilder.addInterceptor(RequestUtils.checkNotNull(interceptor, "interceptor == null"));
            return this;
        }

        public Builder addLog(boolean isLog) {
            this.logEnabled =isLog;
            return this;
        }

        public <T> Builder addParameters(Map<String, T> parameters) {
            this.okHttpBuilder.addInterceptor(new ParamsInterceptor(RequestUtils.checkNotNull(parameters, "parameters == null")));
            return this;
        }

        /**
         * Both arrays must be non-null; the socket factory is built from the certificates and the
         * hostname verifier from the hosts, and build applies both to OkHttp.
         */
        public Builder addSSL(String[] hosts, int[] certificates) {
            if (hosts == null) {
                throw new NullPointerException("hosts == null");
            } else if (certificates == null) {
                throw new NullPointerException("ids == null");
            } else {
                setSslSocketFactory(SslUtils.getSSLSocketFactory(context, certificates));
                setHostnameVerifier(SslUtils.getHostnameVerifier(hosts));
                return this;
            }
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = RequestUtils.checkNotNull(baseUrl, "baseUrl == null");
            return this;
        }

        public ApiClient build() {
            if (this.okHttpBuilder == null) {
                throw new IllegalStateException("okhttpBuilder required.");
            } else if (this.retrofitBuilder == null) {
                throw new IllegalStateException("retrofitBuilder required.");
            } else {
                // A null or empty baseUrl falls back to the one UrlConfig gives for this context.
                if (TextUtils.isEmpty(this.baseUrl)) {
                    this.baseUrl = UrlConfig.baseUrl(context);
                }

               this.retrofitBuilder.baseUrl(this.baseUrl);
                if (this.converterFactory == null) {
                    this.converterFactory = FastJsonConverterFactory.create();//创建默认的FastJsonConverterFactory
                }

                this.retrofitBuilder.addConverterFactory(converterFactory);

                if (this.callAdapterFactory == null) {
                    this.callAdapterFactory = RxJavaCallAdapterFactory.create();//创建默认的RxJavaCallAdapterFactory
                }
                this.retrofitBuilder.addCallAdapterFactory(callAdapterFactory);

                // Logs each request and response with headers and full body through Logger.debug;
                // as a network interceptor it runs per network exchange, not for responses served
                // from the cache.
                if (this.logEnabled) {
                    this.okHttpBuilder.addNetworkInterceptor((new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        public void log(String message) {
                            Logger.debug(message);
                        }
                    })).setLevel(HttpLoggingInterceptor.Level.BODY));
                }

                if(sslSocketFactory!=null){
                    okHttpBuilder.sslSocketFactory(sslSocketFactory);
                }
                if(this.hostnameVerifier != null){
                    this.okHttpBuilder.hostnameVerifier(hostnameVerifier);
                }
                if (this.certificatePinner != null) {
                    this.okHttpBuilder.certificatePinner(this.certificatePinner);
                }
                //设置okhttp缓存
                if (this.cacheEnabled) {
                    if (this.cacheDir == null) {
                        this.cacheDir = new File(this.context.getCacheDir(), "Perfection_Http_cache");
                    }
                    try {
                        if (cache == null) {
                            cache = new Cache(cacheDir, this.cacheSize);
                        }
                        useCache(cache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If creating the cache threw above, it is tried once more here, and this
                    // second attempt is not caught.
                    if (cache == null) {
                        cache = new Cache(cacheDir, this.cacheSize);
                    }
                }

                if (null != cache) {
                    this.okHttpBuilder.cache(this.cache);
                }

                // A pool given through connectionPool() is reused; otherwise 5 idle connections
                // kept for 8 seconds.
                if (this.connectionPool == null) {
                    this.connectionPool = new ConnectionPool(maxIdleConnections, keepAliveDuration, TimeUnit.SECONDS);
                }
                this.okHttpBuilder.connectionPool(this.connectionPool);
                //设置请求代理
                if (proxy != null){
                    okHttpBuilder.proxy(proxy);
                }

                // 设置cookie
                if (this.cookieEnabled && this.cookieManager == null) {
                    this.okHttpBuilder.cookieJar(new CookieManager(new InMemoryCookieStore(), new SharedPrefsCookieStore(this.context)));
                }
                if(cookieManager!=null){
                    okHttpBuilder.cookieJar(cookieManager);
                }

                if(callFactory!=null){
                    retrofitBuilder.callFactory(callFactory);
                }

                // build() should run once per Builder. A second call adds the logging and cache
                // interceptors and both factories to the same builders again. A client given
                // through client() is used as it is.
                if (this.okHttpClient == null) {
                    this.okHttpClient = this.okHttpBuilder.build();
                }
                this.retrofitBuilder.client(this.okHttpClient);
                if (this.callbackExecutor != null) {
                    this.retrofitBuilder.callbackExecutor(this.callbackExecutor);
                }
                // With validateEagerly, Retrofit checks every ApiService method while creating the
                // service below instead of on its first call.
                this.retrofitBuilder.validateEagerly(this.validateEagerly);
                this.retrofit = this.retrofitBuilder.build();
                this.apiService=retrofit.create(ApiService.class);

                return new ApiClient(this.context, this.retrofit,this.apiService);
            }
        }

        /**
         * 添加一个呼叫者工厂
         */
        public Builder callFactory( Call.Factory factory) {
            this.callFactory = RequestUtils.checkNotNull(factory, "factory == null");
            return this;
        }

        public Builder callbackExecutor( Executor executor) {
            this.callbackExecutor = RequestUtils.checkNotNull(executor, "executor == null");
            return this;
        }



        /**
         * A supplied client replaces the one built from okHttpBuilder, so interceptors, timeouts,
         * cache, cookies and proxy set on this Builder do not reach it.
         */
        public Builder client(OkHttpClient client) {
            this.okHttpClient = RequestUtils.checkNotNull(client, "client == null");
            return this;
        }

        /** Sets the connect timeout for new connections. A value of 0 means no timeout. */
        public Builder connectTimeout(int connectTimeout) {
            return setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
        }

        public Builder connectionPool( ConnectionPool connectionPool) {
            if (connectionPool == null) throw new NullPointerException("connectionPool == null");
            this.connectionPool = connectionPool;
            return this;
        }

        public Builder cookieManager(CookieManager cookieManager) {
            if (cookieManager == null) {
                throw new NullPointerException("cookieManager == null");
            } else {
                this.cookieManager = cookieManager;
                return this;
            }
        }





        /**
         * Applied to the OkHttp builder at once rather than stored for build.
         */
        public Builder proxy( Proxy proxy) {
            okHttpBuilder.proxy(RequestUtils.checkNotNull(proxy, "proxy == null"));
            return this;
        }



        /** Sets the default read timeout for new connections. A value of 0 means no timeout. */
        public Builder readTimeout(int readTimeout) {
            return setReadTimeout(readTimeout, TimeUnit.SECONDS);
        }

        public Builder validateEagerly(boolean validateEagerly) {
            this.validateEagerly = validateEagerly;
            return this;
        }

        public Builder writeTimeout(int writeTimeout) {
            return setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
        }

        /**
         * -1 selects the 20-second default; any other value, including 0 for no timeout, is passed
         * to OkHttp as given. Read and write timeouts follow the same rule.
         */
        private Builder setConnectTimeout(int timeout, TimeUnit unit) {
            if (timeout != -1) {
                this.okHttpBuilder.connectTimeout(timeout, unit);
            } else {
                this.okHttpBuilder.connectTimeout(this.timeoutSeconds, TimeUnit.SECONDS);
            }

            return this;
        }

        private Builder setReadTimeout(int timeout, TimeUnit unit) {
            if (timeout != -1) {
                this.okHttpBuilder.readTimeout(timeout, unit);
            } else {
                this.okHttpBuilder.readTimeout(this.timeoutSeconds, TimeUnit.SECONDS);
            }

            return this;
        }

        private Builder setWriteTimeout(int timeout, TimeUnit unit) {
            if (timeout != -1) {
                this.okHttpBuilder.writeTimeout(timeout, unit);
            } else {
                this.okHttpBuilder.writeTimeout(this.timeoutSeconds, TimeUnit.SECONDS);
            }

            return this;
        }
        private Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        private Builder setSslSocketFactory( SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        /**
         * 259200 seconds is 3 days, the max-age passed to both cache interceptors.
         */
        private Builder useCache(Cache cache) {
            return useCacheWithMaxAge(cache, 259200);
        }

        private Builder useCacheWithMaxAge(Cache cache, int maxAgeSeconds) {
            this.configureCache(cache, String.format("max-age=%d", maxAgeSeconds));
            return this;
        }

        /**
         * CacheInterceptor runs as a network interceptor, while NetworkCacheInterceptor is
         * registered both as a network and as an application interceptor, so it also sees calls
         * answered from the cache. They are added to the OkHttp builder on every build that has
         * caching on.
         */
        private Builder configureCache(Cache cache, String cacheControlHeaderVal) {
            this.interceptor = new CacheInterceptor(this.context,cacheControlHeaderVal);
            this.networkInterceptor = new NetworkCacheInterceptor(this.context,cacheControlHeaderVal);
            this.addNetworkInterceptor(this.interceptor);
            this.addNetworkInterceptor(this.networkInterceptor);
            this.addInterceptor(this.networkInterceptor);
            this.cache = cache;
            return this;
        }

        private Builder addNetworkInterceptor( Interceptor interceptor) {
            this.okHttpBuilder.addNetworkInterceptor(interceptor);
            return this;
        }
    }
}

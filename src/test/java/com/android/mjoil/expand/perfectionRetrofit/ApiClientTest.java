/*
 * Runs ApiClient requests against a local BackendServer. The tests cover login through
 * LoginPresenter, the order of ResponseCallback calls on success and on a dead server, a raw
 * request with a fixed sign, and whether the Builder uses a given pinner or OkHttpClient. Replies
 * arrive on OkHttp threads, so each test calls TestSupport.idleUntil, which idles the main looper
 * until the expected results are collected.
 */
package com.android.mjoil.expand.perfectionRetrofit;

import android.content.Context;

import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.bean.LoginResponse;
import com.android.mjoil.function.login.presenter.LoginContract;
import com.android.mjoil.function.login.presenter.LoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** N1: requests through ApiClient (as the presenters send them) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private BackendServer backend;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The login view callback fills this in pairs: index 0 is the success flag and index 1 the
     * result, a LoginResponse on success or a message string on failure. The last test adds a
     * single entry instead.
     */
    private final List<Object> results = new ArrayList<>();
    private final LoginContract.LoginCallback view = new LoginContract.LoginCallback() {
        @Override
        public void complete(boolean success, Object result) {
            results.add(success);
            results.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Resets the app's static state for this test and points the mjoil.server property at the
        // shared server.
        backend = TestSupport.backend();
    }

    @After
    public void tearDown() {
        // Restores the server address after callbackOrderOnSuccessAndWhenTheServerIsDown points it
        // at a stopped server, so later tests reach the live one.
        System.setProperty("mjoil.server", backend.url());
    }

    /**
     * Sends the login form through a real presenter, the way the login screen does, and waits
     * until the view callback has reported.
     */
    private void login(String phone, String pwd) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "login");
        params.put("email", phone);
        params.put("pwd", pwd);
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(view);
        presenter.loginIndex(params, context);
        TestSupport.idleUntil(() -> !results.isEmpty());
    }

    @Test
    public void successIsParsedIntoTheBeanAndSaved() throws Exception {
        String token = backend.addUser("13900000001", "secret1");
        login("13900000001", "secret1");
        assertEquals(true, results.get(0));
        // The token from addUser must appear both in the parsed bean and in UserPrefs, alongside
        // the phone number.
        assertEquals(token, ((LoginResponse) results.get(1)).getCrypt_user());
        assertEquals(token, UserPrefs.getInstance(context).getCryptUser());
        assertEquals("13900000001", UserPrefs.getInstance(context).getUserMobile());
    }

    @Test
    public void businessErrorReachesTheScreenAsShowErr() throws Exception {
        backend.addUser("13900000002", "secret2");
        login("13900000002", "wrong-pwd");
        assertEquals(false, results.get(0));
        // A wrong password must yield false with a non-empty message, and no user may be left
        // online.
        assertTrue(((String) results.get(1)).length() > 0);
        assertFalse(UserPrefs.getInstance(context).isUserOnline());
    }

    @Test
    public void callbackOrderOnSuccessAndWhenTheServerIsDown() throws Exception {
        final List<String> calls = new ArrayList<>();
        ResponseCallback<LoginResponse> callback = new ResponseCallback<LoginResponse>() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onCompleted() {
                calls.add("completed");
            }

            @Override
            public void onError(PrefectionThrowable e) {
                calls.add("error " + e.getMessage());
            }

            @Override
            public void onSuccess(LoginResponse response) {
                calls.add("success " + response.isSuccess());
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("act", "init");
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, params, callback);
        // Expects three calls in order: onStart, then onSuccess, then onCompleted.
        TestSupport.idleUntil(() -> calls.size() == 3);
        assertEquals("[start, success true, completed]", calls.toString());

        calls.clear();
        // Starting and at once stopping a server gives a URL with nothing listening on it, so the
        // connection fails.
        BackendServer down = BackendServer.start(0);
        down.stop();
        System.setProperty("mjoil.server", down.url());
        new ApiClient.Builder(context).build().requestPost(UrlConfig.indexPhp, new HashMap<String, Object>(), callback);
        TestSupport.idleUntil(() -> calls.size() == 3);
        // When the connection fails, onCompleted comes before onError, and the error text after
        // "error " must not be empty.
        assertEquals("start", calls.get(0));
        assertEquals("completed", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("error ") && calls.get(2).length() > 6);
    }

    @Test
    public void aRequestWithABadSignIsRefused() throws Exception {
        // Posts straight through OkHttp rather than ApiClient, with a fixed sign value; the reply
        // must not carry response_code 1.
        String body = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + UrlConfig.indexPhp)
                .post(new FormBody.Builder().add("act", "init").add("r_type", "1").add("sign", "0123").build())
                .build()).execute().body().string();
        assertFalse(body, body.contains("\"response_code\":1"));
    }

    @Test
    public void builderUsesTheGivenPinnerAndTheGivenClient() throws Exception {
        CertificatePinner pinner = new CertificatePinner.Builder()
                .add("127.0.0.1", "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=").build();
        // ApiClient keeps its Retrofit in a private field. Reflection reads it to reach the
        // OkHttpClient behind callFactory.
        java.lang.reflect.Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        ApiClient pinned = new ApiClient.Builder(context).addCertificatePinner(pinner).build();
        // The expected value comes from a client built with the same pinner, so both sides have
        // passed through OkHttpClient.Builder.
        assertEquals(new OkHttpClient.Builder().certificatePinner(pinner).build().certificatePinner(),
                ((OkHttpClient) ((Retrofit) retrofit.get(pinned)).callFactory()).certificatePinner());

        final List<String> seen = new ArrayList<>();
        // The interceptor records each request path, which shows that requests go through the
        // supplied client.
        OkHttpClient own = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                seen.add(chain.request().url().encodedPath());
                return chain.proceed(chain.request());
            }
        }).build();
        HashMap<String, Object> params = new HashMap<>();
        params.put("act", "init");
        new ApiClient.Builder(context).client(own).build().requestPost(UrlConfig.indexPhp, params, new ResponseCallback<LoginResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(LoginResponse response) {
                results.add(response.isSuccess());
            }

            @Override
            public void onError(PrefectionThrowable e) {
                results.add(e);
            }
        });
        TestSupport.idleUntil(() -> !results.isEmpty());
        assertEquals("[true]", results.toString());
        // Exactly one request, to UrlConfig.indexPhp, went through the supplied client.
        assertEquals("[/" + UrlConfig.indexPhp + "]", seen.toString());
    }
}

package com.android.mjoil.expand.perfectionRetrofit.cookie;

import com.android.mjoil.expand.perfectionRetrofit.cache.InMemoryCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar: cookies are kept in memory and the persistent ones also in SharedPreferences,
 * from where they come back after a restart.
 */
public class CookieManager implements CookieJar {

    private InMemoryCookieStore memoryStore;
    private SharedPrefsCookieStore prefsStore;

    public CookieManager(InMemoryCookieStore memoryStore, SharedPrefsCookieStore prefsStore) {
        this.memoryStore = memoryStore;
        this.prefsStore = prefsStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        memoryStore.add(url, cookies);
        prefsStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = memoryStore.get(url);
        if (cookies.isEmpty()) {
            cookies = prefsStore.get(url);
            memoryStore.add(url, cookies);
        }
        return cookies;
    }
}

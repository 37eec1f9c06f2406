/*
 * SharedPreferences store of persistent cookies keyed by host. add reads the host's saved cookies,
 * overlays the new persistent ones by name, domain and path, then rewrites the whole entry; get
 * parses the entry back and filters it.
 */
package com.android.mjoil.expand.perfectionRetrofit.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Persistent cookies (those with an expiry) saved in SharedPreferences, one entry per host holding
 * the Set-Cookie strings, one a line.
 */
public class SharedPrefsCookieStore {

    private static final String PREFS_NAME = "perfection_cookies";

    private SharedPreferences prefs;

    public SharedPrefsCookieStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void add(HttpUrl url, List<Cookie> list) {
        // Saved cookies go in first, so a new cookie with the same key replaces them, while
        // LinkedHashMap keeps the original position of a replaced key.
        Map<String, Cookie> hostCookies = new LinkedHashMap<>();
        for (Cookie cookie : read(url)) {
            hostCookies.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
        }
        for (Cookie cookie : list) {
            // Session cookies without an expiry are skipped and live only in the in-memory store.
            if (cookie.persistent()) {
                hostCookies.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Cookie cookie : hostCookies.values()) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            // Cookie.toString yields Set-Cookie syntax that Cookie.parse in read turns back into a
            // cookie.
            builder.append(cookie.toString());
        }
        // The whole host entry is rewritten and written asynchronously; expired cookies stay in it
        // and are only filtered out by get.
        prefs.edit().putString(url.host(), builder.toString()).apply();
    }

    /** The unexpired saved cookies of the url's host that match the url. */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : read(url)) {
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> read(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        String saved = prefs.getString(url.host(), null);
        // No entry, or an empty one, gives an empty list.
        if (TextUtils.isEmpty(saved)) {
            return result;
        }
        for (String line : saved.split("\n")) {
            // parse returns null for a line it cannot accept for this url, and such lines are
            // dropped.
            Cookie cookie = Cookie.parse(url, line);
            if (cookie != null) {
                result.add(cookie);
            }
        }
        return result;
    }
}

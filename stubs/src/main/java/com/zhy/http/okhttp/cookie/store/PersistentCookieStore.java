// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry):
// okhttp3 cookies kept in memory and in SharedPreferences (one entry per cookie, in Set-Cookie form),
// so they last across runs.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore {
    private static final String PREFS_NAME = "okhttputils_cookies";
    private static final String KEY_SEP = "|";

    private final SharedPreferences prefs;
    // key: name|domain|path
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Object v = e.getValue();
            if (!(v instanceof String)) {
                continue;
            }
            String[] parts = e.getKey().split("\\|", -1);
            if (parts.length != 3) {
                continue;
            }
            HttpUrl origin = HttpUrl.parse("http://" + parts[1] + "/");
            Cookie cookie = origin == null ? null : Cookie.parse(origin, (String) v);
            if (cookie != null) {
                cookies.put(e.getKey(), cookie);
            }
        }
    }

    private static String keyOf(Cookie cookie) {
        return cookie.name() + KEY_SEP + cookie.domain() + KEY_SEP + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * The url is not used: each cookie is filed under its own name, domain and path, whereas the
     * library files cookies under the request's host.
     */
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : newCookies) {
            String key = keyOf(cookie);
            if (isExpired(cookie)) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = null;
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> e = it.next();
            Cookie cookie = e.getValue();
            if (isExpired(cookie)) {
                it.remove();
                if (editor == null) {
                    editor = prefs.edit();
                }
                editor.remove(e.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (editor != null) {
            editor.apply();
        }
        return result;
    }
}

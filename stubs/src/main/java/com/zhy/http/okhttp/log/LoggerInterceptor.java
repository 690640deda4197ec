// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry):
// an okhttp3 Interceptor that writes each request and its response to android.util.Log.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggerInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 64 * 1024;
    private final String tag;

    /**
     * This stub has no switch for response bodies: text bodies up to 64 KiB are always logged,
     * where the library's one-argument constructor leaves response bodies out.
     */
    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(tag, "<-- failed " + request.url() + ": " + e);
            throw e;
        }
        String line = "<-- " + response.code() + " " + response.message() + " " + request.url();
        ResponseBody body = response.body();
        MediaType type = body != null ? body.contentType() : null;
        if (type != null && isText(type)) {
            line += "\n" + response.peekBody(MAX_LOGGED_BODY).string();
        }
        Log.d(tag, line);
        return response;
    }

    private static boolean isText(MediaType type) {
        String subtype = type.subtype() == null ? "" : type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html");
    }
}

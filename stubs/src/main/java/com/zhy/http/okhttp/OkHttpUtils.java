// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry):
// holds the shared okhttp3 client, starts request builders and delivers callbacks on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mMainHandler;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /** Sets the client every later request runs on. */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        // Each call replaces the shared instance, so a later initClient swaps the client for all
        // later requests; the library builds the instance only once and keeps the first client it
        // was given.
        synchronized (OkHttpUtils.class) {
            mInstance = new OkHttpUtils(okHttpClient);
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Runs the call on OkHttp's dispatcher; the body is parsed there, the result is delivered on the main thread. */
    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getId();
        final Call call = mOkHttpClient.newCall(requestCall.getRequest());
        requestCall.setCall(call);
        // Only onError or onResponse reaches the callback; the library's onBefore and onAfter
        // hooks around the call are not made here.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFailResult(c, e, callback, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFailResult(c, new IOException("Canceled"), callback, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailResult(c, new IOException("HTTP " + response.code() + " " + response.message()), callback, id);
                        return;
                    }
                    Object o = callback != null ? callback.parseNetworkResponse(response, id) : null;
                    sendSuccessResult(o, callback, id);
                } catch (Exception e) {
                    sendFailResult(c, e, callback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResult(final Call call, final Exception e, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object object, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }
}

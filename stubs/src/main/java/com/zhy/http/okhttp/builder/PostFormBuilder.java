// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry):
// builds an okhttp3 POST request with the parameters as a form-encoded body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        requestBuilder.url(url).post(form.build());
        return new RequestCall(requestBuilder.build(), id);
    }
}

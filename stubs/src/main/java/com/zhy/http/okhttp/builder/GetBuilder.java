// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry):
// builds an okhttp3 GET request, the parameters going into the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl httpUrl = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if ("".equals(httpUrl.query())) {
            urlBuilder.query(null); // a bare trailing '?'
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        requestBuilder.url(urlBuilder.build()).get();
        return new RequestCall(requestBuilder.build(), id);
    }
}

// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry):
// turns a response body into an object of the callback's type.
package com.zhy.http.okhttp.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}

// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry):
// reads the okhttp3 response body as text and parses it into T with the caller's serializator;
// T is taken from the type argument of the (anonymous) subclass.
package com.zhy.http.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {
    private final IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body() != null ? response.body().string() : "";
        Class<?> entityClass = resolveEntityClass();
        if (entityClass == String.class) {
            return (T) string;
        }
        return (T) mGenericsSerializator.transform(string, entityClass);
    }

    /** Walks up to GenericsCallback<X> and returns the raw class of X (Object if it cannot be told). */
    private Class<?> resolveEntityClass() {
        Class<?> c = getClass();
        while (c != null && c.getSuperclass() != GenericsCallback.class) {
            c = c.getSuperclass();
        }
        if (c == null) {
            return Object.class;
        }
        Type superType = c.getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
        if (arg instanceof Class) {
            return (Class<?>) arg;
        }
        if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
            return (Class<?>) ((ParameterizedType) arg).getRawType();
        }
        return Object.class;
    }
}

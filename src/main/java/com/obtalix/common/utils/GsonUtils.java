package com.obtalix.common.utils;

import com.google.gson.Gson;

/**
 * Shared Gson for parsing device JSON into beans.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}

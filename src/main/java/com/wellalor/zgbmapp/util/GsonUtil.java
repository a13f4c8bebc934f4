package com.wellalor.zgbmapp.util;

import com.google.gson.Gson;

/**
 * JSON of entities for intent extras, preferences and logs. A null string gives null.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}

/*
 * Converts objects to and from JSON with one Gson instance. Gson is thread-safe, so all callers
 * share it.
 */
package com.sd.lib.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON over one shared Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Takes a Type so that generic targets, such as a List of beans, keep their element type.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}

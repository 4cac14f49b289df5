/*
 * Thin wrappers over one shared Gson instance, which Gson allows many threads to use at once.
 * Parse errors propagate as Gson's runtime exceptions.
 */
package cn.alnora.network.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 工具
 */
public class NetworkGsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}

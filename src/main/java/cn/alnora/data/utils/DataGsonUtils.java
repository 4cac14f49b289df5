package cn.alnora.data.utils;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Thin wrappers over one shared Gson. The overloads that take a Gson let callers use a configured
 * instance instead.
 */
public class DataGsonUtils {

    /**
     * Public and created lazily without locking. Assigning it before first use replaces the
     * default for every wrapper that takes no Gson.
     */
    public static Gson mGson;

    public static Gson getGson() {
        if (mGson == null)
            mGson = new Gson();
        return mGson;
    }

    /**
     * 将javabean对象转换为Json字符串.
     *
     * @param src 对象.
     * @return Json字符串.
     */
    public static String toJson(Object src) {
        // Gson writes a null src as the text "null".
        return toJson(getGson(), src);
    }

    /**
     * Serialize an object to a json string. Note: Default Gson, use: {@link #toJson(Gson, Object, Type)} to customize.
     *
     * @param src       src
     * @param typeOfSrc type of src.
     * @return Json string
     */
    public static String toJson(Object src, Type typeOfSrc) {
        // Pass a TypeToken type when src is generic, so that the declared type, not the runtime
        // class, drives serialization.
        return toJson(getGson(), src, typeOfSrc);
    }

    /**
     * Serialize an object to a json string.
     *
     * @param gson gson
     * @param src  src
     * @return Json string
     */
    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    /**
     * Serialize an object to a json string.
     *
     * @param gson      gson
     * @param src       src
     * @param typeOfSrc type of src.
     * @return Json string
     */
    public static String toJson(Gson gson, Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    /**
     * 将Json字符串转换成Java对象.
     *
     * @param json  字符串.
     * @param clazz 对象Class.
     * @return Class 对象.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(getGson(), json, clazz);
    }

    /**
     * Deserialize the specified json into an object of the specified type.
     *
     * @param src  json src
     * @param type target type
     * @return the converted object
     */
    public static <T> T fromJson(String src, Type type) {
        return fromJson(getGson(), src, type);
    }

    /**
     * 将JsonReder流转换成Java对象.
     *
     * @param reader JsonReder字符串.
     * @param clazz  对象Class.
     * @return Class 对象.
     */
    public static <T> T fromJson(Reader reader, Class<T> clazz) {
        return fromJson(getGson(), reader, clazz);
    }

    /**
     * 将JsonReder流转换成Java对象.
     *
     * @param reader JsonReder字符串.
     * @param type   {@link com.google.gson.reflect.TypeToken} get type
     * @return Class 对象.
     */
    public static <T> T fromJson(Reader reader, Type type) {
        return fromJson(getGson(), reader, type);
    }

    /**
     * 将Json字符串转换成Java对象.
     *
     * @param gson  gson
     * @param json  字符串.
     * @param clazz 对象Class.
     * @return Class 对象.
     */
    public static <T> T fromJson(Gson gson, String json, Class<T> clazz) {
        // Gson returns null for null or empty json, and malformed json throws JsonSyntaxException.
        return gson.fromJson(json, clazz);
    }

    /**
     * Deserialize the specified json into an object of the specified type.
     * This method is useful if the specified object is a generic type. For non-generic objects, use fromJson(String, Class) instead.<br>
     * If you have trouble with normal object deserialization, you can tell Gson the exact generic type using {@link com.google.gson.reflect.TypeToken}.
     *
     * @param gson gson
     * @param src  json src
     * @param type Token {@link com.google.gson.reflect.TypeToken#getType()}.
     * @return the converted object
     */
    public static <T> T fromJson(Gson gson, String src, Type type) {
        return gson.fromJson(src, type);
    }

    /**
     * Reads the next JSON value from reader and convert it to an object of type classT. Returns the converted object.
     *
     * @param gson   gson
     * @param reader JsonReder字符串.
     * @param clazz  对象Class.
     * @return Class 对象.
     */
    public static <T> T fromJson(Gson gson, Reader reader, Class<T> clazz) {
        // The reader is not closed here, so closing it is up to the caller.
        return gson.fromJson(reader, clazz);
    }

    /**
     * Reads the next JSON value from reader and convert it to an object of the given type. Returns the converted object.
     * This method is useful if the specified object is a generic type. For non-generic objects, use fromJson(Reader, Class) instead.<br>
     * If you have trouble with normal object deserialization, you can tell Gson the exact generic type using a {@link com.google.gson.reflect.TypeToken}.
     *
     * @param gson   gson
     * @param reader JsonReder字符串.
     * @param type   {@link com.google.gson.reflect.TypeToken} get type
     * @return the converted object
     */
    public static <T> T fromJson(Gson gson, Reader reader, Type type) {
        return gson.fromJson(reader, type);
    }

}

/*
 * Decides whether strings, collections, maps and object arrays are null or empty, and whether a
 * string is a signed integer or an 11-digit mobile number. The isNotEmpty overloads negate
 * isEmpty, and both format checks reject null or empty input before running their precompiled
 * pattern.
 */
package com.syririx.xutilslib;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 判空与格式判断
 */
public class Judge {

    /**
     * Only an optional minus followed by digits is accepted. "-007" matches, while "+5", "1.5" and
     * " 3" do not, and there is no range limit.
     */
    private static final Pattern INT_NUM = Pattern.compile("^-?\\d+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Overloads are chosen at compile time, so this one receives anything typed as Object and
     * re-dispatches by runtime type. A primitive array such as new int[0] is not an Object[], so
     * it counts as empty only when null.
     */
    public static boolean isEmpty(Object object) {
        if (object instanceof CharSequence) {
            return isEmpty((CharSequence) object);
        }
        if (object instanceof Collection) {
            return isEmpty((Collection<?>) object);
        }
        if (object instanceof Map) {
            return isEmpty((Map<?, ?>) object);
        }
        if (object instanceof Object[]) {
            return isEmpty((Object[]) object);
        }
        return object == null;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /**
     * 是否为整数
     */
    public static boolean isIntNum(String str) {
        return !isEmpty(str) && INT_NUM.matcher(str).matches();
    }

    /**
     * 是否为手机号（11 位，1 开头，第二位 3-9）
     */
    public static boolean isMobileValid(String mobile) {
        return !isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }
}

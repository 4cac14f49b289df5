/*
 * Emptiness checks shared by the component.
 */
package com.alnora.unitest.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 判空：null、空字符串、空集合与空 Map 为空
 */
public class Judge {

    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            // Whitespace counts as content: " " has length 1 and is not empty.
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Anything else, such as an empty array or the number 0, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}

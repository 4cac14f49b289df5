/*
 * Reads type arguments from a class's generic superclass through reflection, and falls back to
 * Object.class whenever a lookup cannot resolve a type instead of throwing. Both public entry
 * points delegate to the two-argument lookup, which maps the chosen argument to a Class through
 * the private Type overload.
 */
package com.norvivel.core.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具：取父类声明的泛型参数
 */
public class GenericsUtils {

    /**
     * 父类的第一个泛型参数，取不到时为 Object.class
     */
    public static Class getSuperClassGenricType(Class clazz) {
        return getSuperClassGenricType(clazz, 0);
    }

    /**
     * Example: for class A extends B<String, List<Integer>>, index 1 yields List.class, while
     * index 2 or -1 yields Object.class.
     */
    public static Class getSuperClassGenricType(Class clazz, int index) {
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        return getGenericValue(params[index]);
    }

    /**
     * 泛型参数的原始类型（List&lt;X&gt; 取 X）
     */
    public static Class getGenericValue(Class cls) {
        // Same result as getSuperClassGenricType(cls): argument 0 of cls's generic superclass, not
        // of cls itself.
        return getSuperClassGenricType(cls);
    }

    /**
     * A type variable or wildcard argument resolves to Object.class.
     */
    private static Class getGenericValue(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }
}

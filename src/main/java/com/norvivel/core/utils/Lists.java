/*
 * Factory helpers that create mutable ArrayLists, either empty or filled from varargs in argument
 * order.
 */
package com.norvivel.core.utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * List 工具
 */
public class Lists {

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // Presized to the element count, so adding the elements never grows the backing array.
        ArrayList<E> list = new ArrayList<E>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }
}

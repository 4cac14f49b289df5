/*
 * Creates insertion-ordered LinkedHashMaps and computes initial capacities for expected sizes.
 */
package com.norvivel.core.utils;

import java.util.LinkedHashMap;

/**
 * Map 工具
 */
public class Maps {

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return new LinkedHashMap<K, V>();
    }

    /**
     * 能放下 expectedSize 个元素而不扩容的初始容量
     */
    static int capacity(int expectedSize) {
        // Example: 2 gives 3, and 9 gives 12; 12 times the default 0.75 load factor is 9.
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize + expectedSize / 3;
    }
}

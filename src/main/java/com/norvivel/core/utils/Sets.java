package com.norvivel.core.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Static utility methods pertaining to {@code Set} instances.
 */
public class Sets {
   

    /**
     * Creates a <i>mutable</i>, empty {@code LinkedHashSet} instance.
     *
     * @return a new, empty {@code LinkedHashSet}
     */
    public static <E> LinkedHashSet<E> newLinkedHashSet() {
        // Iteration follows insertion order, unlike newHashSet.
        return new LinkedHashSet<E>();
    }

    /**
     * Creates a <i>mutable</i> {@code HashSet} instance containing the given
     * elements in unspecified order.
     *
     * @param elements the elements that the set should contain
     * @return a new {@code HashSet} containing those elements (minus duplicates)
     */
    public static <E> HashSet<E> newHashSet(E... elements) {
        // Duplicates collapse to one entry and no arguments give an empty set; a null array throws
        // NullPointerException here.
        HashSet<E> set = newHashSetWithExpectedSize(elements.length);
        Collections.addAll(set, elements);
        return set;
    }

    /**
     * Returns a new hash set whose initial capacity is derived from
     * {@code expectedSize} via {@link Maps#capacity(int)}.
     *
     * @param expectedSize the number of elements you expect to add to the
     *                     returned set
     * @return a new, empty hash set
     */
    public static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
        // The initial capacity comes from Maps.capacity, not from expectedSize directly.
        return new HashSet<E>(Maps.capacity(expectedSize));
    }



}

/*
 * Single-method test that returns a boolean verdict for each object passed in.
 */
package com.norvivel.core.utils;

/**
 * 集合过滤条件
 */
public interface Predicate {
    boolean evaluate(Object object);
}

/*
 * A single method with no arguments and no result, so a lambda or method reference can implement
 * it.
 */
package com.minobex.ns.ui.study.core.base;

/**
 * 无参数的完成回调
 */
public interface CommonCallback {
    void callbback();
}

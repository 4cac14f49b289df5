/*
 * Throws NullPointerException with the given message for a null argument; otherwise returns the
 * argument so it can be checked inline.
 */
package cn.alnora.repository.utils;

/**
 * 参数检查
 */
public final class Preconditions {

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}

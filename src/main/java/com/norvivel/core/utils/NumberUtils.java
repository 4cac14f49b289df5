/*
 * Checks with one regular expression whether text is a plain decimal number after trimming.
 */
package com.norvivel.core.utils;

/**
 * 数字工具
 */
public class NumberUtils {

    /**
     * 是否为数字（可带符号、小数点）
     */
    public static boolean isNumber(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        // "-3.5" and " 42 " match; ".5", "1." and "1e3" do not.
        return str.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }
}

/*
 * Reports whether Build.MANUFACTURER matches the single manufacturer name in isMiui, ignoring
 * case.
 */
package com.minobex.ns.base.swipe;

import android.os.Build;

/**
 * 系统 ROM 的判断
 */
public class RomUtils {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

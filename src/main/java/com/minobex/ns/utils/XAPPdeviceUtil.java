/*
 * Reads the current resource configuration to classify the device.
 */
package com.minobex.ns.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备形态：平板、横屏
 */
public class XAPPdeviceUtil {

    public static boolean isTabletDevice(Context context) {
        // Counts as a tablet when the size class is large or bigger; the mask keeps only the size
        // bits of screenLayout.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscrope(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

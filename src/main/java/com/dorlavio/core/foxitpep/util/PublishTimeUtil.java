/*
 * Shortens a server time string for display.
 */
package com.dorlavio.core.foxitpep.util;

import android.text.TextUtils;

public class PublishTimeUtil {

    /**
     * 截取服务器的时间
     */
    public static String getPublishTime(String publishTime){
        if (TextUtils.isEmpty(publishTime)) {
            return "";
        }
        String time = "";
        try {
            // Keeps the first 11 characters with hyphens turned into dots, e.g. YYYY-MM-DD hh:mm
            // becomes YYYY.MM.DD plus a space. Shorter input throws, is caught, and yields an
            // empty string.
            time = publishTime.substring(0,11).replace("-",".");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}

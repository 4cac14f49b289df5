/*
 * Formats millisecond timestamps as dates and dates a file by its last-modified time.
 */
package com.norvivel.core.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String timeFormat(long timestamp, String format) {
        // Builds a new formatter on each call, using the device's default time zone.
        SimpleDateFormat formater = new SimpleDateFormat(format, Locale.CHINA);
        return formater.format(new Date(timestamp));
    }

    public static String formatPhotoDate(long timestamp) {
        return timeFormat(timestamp, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        // A missing file yields this fixed date instead of a formatted time.
        return "1970-01-01";
    }
}

/*
 * Formats and parses times with the YMDHMS pattern in the default locale and time zone. A new
 * SimpleDateFormat is created on each call, so no formatter instance is shared. Failed parses
 * count as 0, and the comparison helpers build on that.
 */
package com.dorlavio.core.foxitpep.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具，服务器时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtils {
    public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String getYmdhms(long time) {
        return new SimpleDateFormat(YMDHMS, Locale.getDefault()).format(time);
    }

    /**
     * 播放时长，mm:ss
     */
    public static String formatMillis(long millis) {
        // Integer division drops leftover milliseconds; 125999 ms becomes 125 s, printed as 02:05.
        // Minutes are not wrapped, so 3600000 ms prints as 60:00.
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        // The year comes from the default time zone, so near a year boundary it can differ from
        // the UTC year.
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 解析时间，为空或格式不对时为0
     */
    public static long parse(String time) {
        try {
            return new SimpleDateFormat(YMDHMS, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * 第二个时间比第一个晚多少毫秒
     */
    public static long timeCompare(String first, String second) {
        // An unparseable string counts as 0; a bad first time and a valid second time therefore
        // yield the second time's full epoch milliseconds.
        return parse(second) - parse(first);
    }

    /**
     * 第二个时间是否比第一个新
     */
    public static boolean timeNewCompare(String first, String second) {
        // Equal times give 0 and therefore false.
        return timeCompare(first, second) > 0;
    }
}

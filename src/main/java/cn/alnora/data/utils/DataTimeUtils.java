/*
 * Converts between epoch milliseconds and formatted strings, with yyyy-MM-dd as the default
 * pattern. Formats are cached per thread and per pattern, so threads never share a
 * SimpleDateFormat instance. All of them use the fixed GMT+08 zone rather than the device zone.
 */
package cn.alnora.data.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DataTimeUtils {


    public static final String SIMPLE_DATE_YEAR = "yyyy-MM-dd";

    /**
     * SimpleDateFormat keeps mutable state while formatting and parsing, so each thread gets its
     * own map instead of one shared formatter.
     */
    private static final ThreadLocal<Map<String, SimpleDateFormat>>
            SDF_THREAD_LOCAL = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    private static SimpleDateFormat getSimpleYearFormat() {
        return getSafeDateFormat(SIMPLE_DATE_YEAR);
    }

    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        Map<String, SimpleDateFormat> sdfMap = SDF_THREAD_LOCAL.get();
        SimpleDateFormat simpleDateFormat = sdfMap.get(pattern);
        if (simpleDateFormat == null) {
            // Fixing the zone makes results the same on every device: millis 0 formats to the
            // epoch's first day, and that day's string parses back to -28800000, eight hours
            // before the epoch.
            TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
            simpleDateFormat = new SimpleDateFormat(pattern);
            simpleDateFormat.setTimeZone(timeZone);
            sdfMap.put(pattern, simpleDateFormat);
        }
        return simpleDateFormat;
    }

    private DataTimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 毫秒值转时间格式化
     *
     * @param millis 毫秒值
     * @return SIMPLE_DATE_YEAR 格式的时间字符串
     */
    public static String millis2String(final long millis) {
        return millis2String(millis, getSimpleYearFormat());
    }


    /**
     * 毫秒值转时间格式化
     *
     * @param millis   毫秒值
     * @param pattern  时间格式化规则
     * @return pattern 格式的时间字符串
     */
    public static String millis2String(final long millis, final String pattern) {
        return millis2String(millis, getSafeDateFormat(pattern));
    }

    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }

    public static long string2Millis(final String time) {
        return string2Millis(time, getSimpleYearFormat());
    }

    public static long string2Millis(final String time, final String pattern) {
        return string2Millis(time, getSafeDateFormat(pattern));
    }

    /**
     * Returns -1 when the text does not match the pattern; the error is printed, not rethrown.
     */
    public static long string2Millis(final String time, final DateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

}

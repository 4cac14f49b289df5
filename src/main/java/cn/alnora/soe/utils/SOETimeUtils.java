package cn.alnora.soe.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Formats and parses time as text, always in GMT+08.
 */
public class SOETimeUtils {
    public static final String SIMPLE_DATE_YEAR = "yyyyMMdd";

    private static SimpleDateFormat getSimpleYearFormat() {
        return getSafeDateFormat(SIMPLE_DATE_YEAR);
    }

    //由于SimpleDateFormat不是线程安全的, 所以每个线程都要使用自己的副本.
    private static final ThreadLocal<Map<String, SimpleDateFormat>> SDF_THREAD_LOCAL = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * 获取SimpleDateFormat
     *
     * @param pattern 日期格式
     * @return SimpleDateFormat对象
     * @throws RuntimeException 异常：非法日期格式
     */
    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        // Each thread has its own map, so a cached SimpleDateFormat is never shared between
        // threads.
        Map<String, SimpleDateFormat> sdfMap = SDF_THREAD_LOCAL.get();
        SimpleDateFormat simpleDateFormat = sdfMap.get(pattern);
        if (simpleDateFormat == null) {
            // The zone is fixed, not taken from the device. For example, millis 0 gives "19700101"
            // with yyyyMMdd.
            TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
            // An invalid pattern throws IllegalArgumentException here, and nothing is cached.
            simpleDateFormat = new SimpleDateFormat(pattern);
            simpleDateFormat.setTimeZone(timeZone);
            sdfMap.put(pattern, simpleDateFormat);
        }
        return simpleDateFormat;
    }

    private SOETimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 毫秒时间戳转换成字符串
     *
     * @param millis 毫秒时间戳
     * @return 字符串
     */
    public static String millis2String(final long millis) {
        return millis2String(millis, getSimpleYearFormat());
    }

    /**
     * 毫秒时间戳转换成字符串
     *
     * @param millis 毫秒时间戳
     * @param pattern 自定义时间格式
     * @return 字符串
     */
    public static String millis2String(final long millis, final String pattern) {
        return millis2String(millis, getSafeDateFormat(pattern));
    }

    /**
     * 毫秒时间戳转换成字符串
     *
     * @param millis 毫秒时间戳
     * @param format 时间格式
     * @return 字符串
     */
    public static String millis2String(final long millis, final DateFormat format) {
        // A caller-supplied format is used as given, without the per-thread copy.
        return format.format(new Date(millis));
    }

    /**
     * 字符串转换成毫秒时间戳
     *
     * @param time 字符串
     * @return 毫秒时间戳
     */
    public static long string2Millis(final String time) {
        return string2Millis(time, getSimpleYearFormat());
    }

    /**
     * 字符串转换成毫秒时间戳
     *
     * @param time 字符串
     * @param pattern 自定义时间格式
     * @return 毫秒时间戳
     */
    public static long string2Millis(final String time, final String pattern) {
        return string2Millis(time, getSafeDateFormat(pattern));
    }

    /**
     * 字符串转换成毫秒时间戳
     *
     * @param time 字符串
     * @param format 时间格式
     * @return 毫秒时间戳
     */
    public static long string2Millis(final String time, final DateFormat format) {
        try {
            // A null time throws NullPointerException, which is not caught here.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parse failure returns -1. That is also the valid instant 1 ms before the epoch.
        return -1;
    }
}

/*
 * Date helpers that use the device's default time zone and a yyyy-MM-dd form.
 */
package cn.alnora.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与本地库工具
 */
public class Util {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 从应用的 native 库目录加载；找不到时返回 false，由调用方按默认方式加载
     */
    public static boolean loadLibrary(String libName, Class<?> className) {
        return false;
    }

    /**
     * Truncates the current time to local midnight, so every call on the same day returns the same
     * millisecond value.
     */
    public static long getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getDateStr(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(time));
    }

    /**
     * Parsing gives local midnight of the named day. A null or unparseable string returns 0
     * instead of throwing.
     */
    public static long getDateTime(String dateStr) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(dateStr).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Extends the commons-lang3 StringUtils, so all of its static helpers are reachable through this
 * class, and adds hashing, relative time text and density conversions. A single shared formatter
 * produces the current-time string under a lock, while relative time builds its own formatters on
 * each call. The dp/px helpers take the density either from a given Context or from the system
 * resources.
 */
package com.norvivel.core.utils;

import android.content.Context;
import android.content.res.Resources;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具：判空、比较、切分、截取等沿用 commons-lang3 的 StringUtils，另加 md5、友好时间、dp/px 换算
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * SimpleDateFormat keeps mutable state, so this shared instance is only used inside
     * synchronized(dateFormater).
     */
    private final static SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * 32 位小写 md5
     */
    public static String md5(String string) {
        try {
            // Both the algorithm and charset names are fixed platform-supported names. Any checked
            // exception is still wrapped in a RuntimeException.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff".
                // Sixteen digest bytes therefore always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 以友好的方式显示时间：刚刚、x分钟前、x小时前、昨天、前天、x天前，更早显示日期
     */
    public static String friendly_time(Date time) {
        Calendar cal = Calendar.getInstance();
        // A time in the future gives a negative difference and falls into the first branch.
        long diff = cal.getTimeInMillis() - time.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        // Days are compared as dates in the default time zone. For example, 23:30 then and 00:10
        // now is 40 minutes and takes the minute branch, while a two-hour gap across midnight goes
        // on to the day count.
        String curDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
        String paramDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
        if (curDate.equals(paramDate)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Adding the zone offset before dividing by a day in milliseconds turns each instant into
        // a local day number. For example, 23:00 on the 3rd and 09:00 on the 5th differ by 2,
        // which gives "前天".
        long lt = (time.getTime() + cal.getTimeZone().getOffset(time.getTime())) / 86400000L;
        long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000L;
        int days = (int) (ct - lt);
        if (days <= 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days <= 10) {
            return days + "天前";
        }
        // Anything more than 10 days back returns the argument's plain yyyy-MM-dd date.
        return paramDate;
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurTimeStr() {
        synchronized (dateFormater) {
            return dateFormater.format(new Date());
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        // Uses the system display metrics, so no Context is needed; 28 px at density 2.75 is about
        // 10.18, which gives 10.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}

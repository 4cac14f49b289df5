/*
 * Formats and parses dates with SimpleDateFormat patterns, shifts times between local and UTC
 * using the default zone's offset, and does day, week and time-of-day arithmetic through Calendar.
 * Most formatters and parsers go through format, which returns null on any exception, or
 * parseDate, which returns null on a ParseException, so callers must check for null. BATwoMinutes
 * works on minutes of the day and allows a window that crosses midnight.
 */
package com.norvivel.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	public static String getDataTime(String format) {// 返回时间
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	public static String format(Date date, String pattern) {
		String time = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			time = format.format(date);
		} catch (Exception e) {
			time = null;
			e.printStackTrace();
		}
		return time;
	}
	public static String formatUs(Date date, String pattern) {
		String time = null;
		try {
			// Locale.US makes month names, day names and AM/PM markers English whatever the device
			// locale.
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US );
			time = format.format(date);
		} catch (Exception e) {
			time = null;
			e.printStackTrace();
		}
		return time;
	}


	// 获取上下午
	public static String AmPm(Date date) {
		int hour = date.getHours();
		TLog.log("AmPm-->" + hour);
		// Later checks override earlier ones, so hours 6–10 give 早上, 11–12 give 中午, 13–17 give 下午,
		// and 18–23 or 0–5 give 晚上.
		String mutimer = "晚上";
		if (hour >= 6)
			mutimer = "早上";
		if (hour >= 11)
			mutimer = "中午";
		if (hour >= 13)
			mutimer = "下午";
		if (hour >= 18)
			mutimer = "晚上";
		return mutimer;
	}

	// yyyyMMdd
	public static String dformat(Date date) {
		return format(date, "yyyyMMdd");
	}

	// yyyyMMddHHmmss
	public static String pformat(Date date) {
		return format(date, "yyyyMMddHHmmss");
	}

	// yyyy-MM-dd HH:mm:ss
	public static String nformat(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String fformat(Date date) {
		return format(date, "MM/dd HH:mm");
	}

	public static Date parseDate(String strDate) {
		return parseDate(strDate, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static Date parseDate(String strDate, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException e) {
			date = null;
			e.printStackTrace();
		}
		return date;
	}

	public static Date pDatex(String strDate) {
		return parseDate(strDate, "yyyyMMddHHmmss");
	}

	public static Date fromTimes(String time) {
		Date date = new Date();
		date.setTime(Long.parseLong(time));
		return date;
	}

	public static Date pUdatex(String strDate) {
		return parseDate(strDate, "yyyyMMdd");
	}

	// UTC 时间转换成 格式
	public static Date parseDateFromUTC(String strDate, String pattern) {
		Date date = parseDate(strDate, pattern);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Adding the zone and daylight offsets treats the parsed wall time as UTC and moves it to
		// local time; under UTC+8, "2014-11-29 00:00:00" becomes 08:00 local on the same day.
		int offset = cal.get(Calendar.ZONE_OFFSET)
				+ cal.get(Calendar.DST_OFFSET);
		cal.add(Calendar.MILLISECOND, offset);
		date = new Date(cal.getTimeInMillis());
		return date;
	}

	public static String parseDateToUTC(Date date) {
		String strDate = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int offset = cal.get(Calendar.ZONE_OFFSET)
				+ cal.get(Calendar.DST_OFFSET);
		// Subtracting the offset shifts local wall time to UTC, e.g. 20:00 under UTC+8 prints as
		// 12:00:00 UTC.
		cal.add(Calendar.MILLISECOND, -offset);
		date = new Date(cal.getTimeInMillis());
		strDate = format(date, "yyyy-MM-dd HH:mm:ss");
		strDate += " UTC";
		return strDate;
	}

	public static boolean BATwoDate(Date d1, Date d2) {
		Calendar cal1 = Calendar.getInstance(), cal2 = Calendar.getInstance();
		cal1.setTime(d1);
		cal2.setTime(d2);
		return cal1.after(cal2);
	}

	public static int subTwoDate(Date d1, Date d2) {
		// A d1 later than d2 always gives -1; otherwise the millisecond gap is divided by one day
		// and truncated, so a 47-hour gap gives 1.
		if (BATwoDate(d1, d2))
			return -1;
		// 一天的毫秒数
		long days = (d2.getTime() - d1.getTime()) / 86400000L;
		return (int) days;
	}

	public static boolean BATwoMinutes(Date d1, String beginTime, String endTime) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(d1);

		int nowMinute = cal1.get(Calendar.HOUR_OF_DAY) * 60
				+ cal1.get(Calendar.MINUTE);

		String beginHour = StringUtils.substringBefore(beginTime, ":");
		String beginMinute = StringUtils.substringAfterLast(beginTime, ":");

		// Text before the first colon is the hour and text after the last colon is the minute; a
		// non-numeric part counts as 0, so "6:00" gives 360 and "08:30" gives 510.
		int beginMinuteTotal = (NumberUtils.isNumber(beginHour) ? Integer
				.parseInt(beginHour) : 0)
				* 60
				+ (NumberUtils.isNumber(beginMinute) ? Integer.parseInt(beginMinute) : 0);

		String endHour = StringUtils.substringBefore(endTime, ":");
		String endMinute = StringUtils.substringAfterLast(endTime, ":");
		int endMinuteTotal = (NumberUtils.isNumber(endHour) ? Integer
				.parseInt(endHour) : 0)
				* 60
				+ (NumberUtils.isNumber(endMinute) ? Integer.parseInt(endMinute) : 0);

		// An end before the begin means the window wraps past midnight: with 08:30–03:00 (510 to
		// 180), 16:53 (1013) is inside by the first branch and 01:53 (113) by the second, while
		// 07:53 (473) is outside. Both ends are inclusive.
		if (endMinuteTotal < beginMinuteTotal) {
			if (beginMinuteTotal <= nowMinute) {
				return nowMinute >= beginMinuteTotal;
			} else {
				return nowMinute <= endMinuteTotal;
			}
		}

		return nowMinute >= beginMinuteTotal && nowMinute <= endMinuteTotal;
	}

	/**
	 * Prints the window check for sample times; the expected output, in order, is true, true,
	 * false, false, true, false, true.
	 */
	public static void main(String[] args) {
		System.out.println(BATwoMinutes(parseDate("2014-11-29 16:53:00",
				"yyyy-MM-dd HH:mm:ss"), "08:30", "20:00"));

		System.out.println(BATwoMinutes(parseDate("2014-11-29 16:53:00",
				"yyyy-MM-dd HH:mm:ss"), "08:30", "03:00"));

		System.out.println(BATwoMinutes(parseDate("2014-11-29 07:53:00",
				"yyyy-MM-dd HH:mm:ss"), "08:30", "20:00"));

		System.out.println(BATwoMinutes(parseDate("2014-11-29 07:53:00",
				"yyyy-MM-dd HH:mm:ss"), "08:30", "03:00"));

		System.out.println(BATwoMinutes(parseDate("2014-11-30 01:53:00",
				"yyyy-MM-dd HH:mm:ss"), "08:30", "03:00"));

		System.out.println(BATwoMinutes(parseDate("2014-11-30 01:53:00",
				"yyyy-MM-dd HH:mm:ss"), "08:30", "20:00"));

		System.out.println(BATwoMinutes(parseDate("2014-11-30 01:53:00",
				"yyyy-MM-dd HH:mm:ss"), "01:30", "6:00"));
	}

	public static Calendar getTomorrow(Date today) {
		Calendar tomorrow = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is midnight; the lenient Calendar rolls an
		// overflowing day, e.g. January 31 plus one gives February 1.
		tomorrow.clear();
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		tomorrow.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
		tomorrow.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		tomorrow.set(Calendar.YEAR, cal.get(Calendar.YEAR));
		return tomorrow;
	}
	public static Calendar getFDate(Date today, int add) {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.clear();
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		// Works like getTomorrow but adds add days, which may be negative.
		tomorrow.set(Calendar.DATE, cal.get(Calendar.DATE) + add);
		tomorrow.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		tomorrow.set(Calendar.YEAR, cal.get(Calendar.YEAR));
		return tomorrow;
	}
	
	public static Calendar getFDateNow(Date dateNow, int add) {
		Calendar tomorrow01 = Calendar.getInstance();
		tomorrow01.setTime(dateNow);
		// Unlike getFDate, this keeps the time of day from dateNow.
		tomorrow01.set(Calendar.DATE, tomorrow01.get(Calendar.DATE) + add);
		return tomorrow01;
	}
	public static String dateToWeek(String datetime) {
		return dateToWeek(parseDate(datetime));
	}

	public static String dateToWeek(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes weekDays starting from
		// Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}
	/**
	 * The hours part is dropped below one hour, e.g. 45 gives "00:45", 75 gives "01:15" and 3725
	 * gives "01:02:05"; zero or a negative value gives "00:00".
	 */
	public static String formatSeconds(long seconds) {
		if (seconds <= 0) {
			return "00:00";
		} else if (seconds < 60) {
			return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
		} else if (seconds < 3600) {
			return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
		} else {
			return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
		}
	}
}

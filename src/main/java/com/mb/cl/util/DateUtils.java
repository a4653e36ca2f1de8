package com.mb.cl.util;

import com.mb.cl.common.MBIdException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date conversions and display formats. Times named secs are unix seconds, ms are milliseconds.
 */
public class DateUtils {
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

	/**
	 * Two chat messages closer than this many seconds share one time label.
	 */
	private static final long TIME_WINDOW_SECONDS = 5 * 60;

	public static Calendar toCalendar(long ms) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ms);
		return calendar;
	}

	/**
	 * "yyyy-MM-dd" (local time) to unix seconds.
	 */
	public static long toDateNumber(String date) {
		try {
			return new SimpleDateFormat(DATE_PATTERN).parse(date).getTime() / 1000;
		} catch (ParseException e) {
			throw new MBIdException(e.getMessage());
		}
	}

	public static String formatDate(int secs) {
		return formatDate(secs * 1000L);
	}

	public static String formatDate(long ms) {
		return new SimpleDateFormat(DATE_PATTERN).format(new Date(ms));
	}

	public static String currentDate() {
		return formatDate(System.currentTimeMillis());
	}

	public static String formatTime(long secs) {
		return new SimpleDateFormat(TIME_PATTERN).format(new Date(secs * 1000));
	}

	public static String formatPushTime(long ms) {
		return formatTime(ms / 1000);
	}

	/**
	 * Chat list time: "HH:mm" today, "MM-dd" earlier this year, else "yyyy-MM-dd".
	 */
	public static String formatChatTime(Long secs) {
		Calendar time = toCalendar(secs * 1000);
		Calendar now = Calendar.getInstance();
		String pattern = DATE_PATTERN;
		if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			pattern = time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd";
		}
		return new SimpleDateFormat(pattern).format(time.getTime());
	}

	public static boolean isSameTimeWindow(long firstSecs, long secondSecs) {
		return Math.abs(secondSecs - firstSecs) < TIME_WINDOW_SECONDS;
	}

	/**
	 * Whole years from the given time (a birthday) until now.
	 */
	public static int millisToUnits(long ms) {
		Calendar birth = toCalendar(ms);
		Calendar now = Calendar.getInstance();
		int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int birthMonth = birth.get(Calendar.MONTH);
		if (nowMonth < birthMonth
				|| (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		return years;
	}
}

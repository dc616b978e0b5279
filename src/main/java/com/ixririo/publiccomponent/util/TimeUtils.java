/*
 * Turns server time text into milliseconds and dates into short Chinese how-long-ago labels; both
 * methods are static and share no state.
 */
package com.ixririo.publiccomponent.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtils {
	private static final Pattern MILLIS = Pattern.compile("-?\\d+");

	/**
	 * The millis of a "/Date(millis)/" time of the server (an offset such as "+0800" after them is
	 * left out); 0 when there are none.
	 */
	public static long parseTime(String time) {
		if (time == null) {
			return 0;
		}
		Matcher m = MILLIS.matcher(time);
		// find stops at the first non-digit, so "/Date(1500000000000+0800)/" gives 1500000000000
		// and the offset is never read; text with no digits gives 0.
		return m.find() ? Long.parseLong(m.group()) : 0;
	}

	/**
	 * How long ago the time was: 刚刚, N分钟前, N小时前, N天前, then the date.
	 */
	public static String getInterval(Date date) {
		// Whole minutes, cut toward zero; a date in the future gives a negative count and so 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}

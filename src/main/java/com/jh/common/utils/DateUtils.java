/*
 * Formats dates as text through SimpleDateFormat patterns, with one helper that picks a
 * month-day-time pattern with or without seconds.
 */
package com.jh.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String dealDate2String(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * A time without its year, as "MM-dd HH:mm"; withSeconds adds ":ss".
	 */
	public static String setCommentReplyTime_NoYear(Date date, boolean withSeconds) {
		return dealDate2String(date, withSeconds ? "MM-dd HH:mm:ss" : "MM-dd HH:mm");
	}
}

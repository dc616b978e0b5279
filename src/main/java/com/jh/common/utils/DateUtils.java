package com.jh.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String dealDate2String(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}

/*
 * Compares the calendar year of a millisecond time with the current year, both in the default time
 * zone.
 */
package com.base.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 时间（毫秒）是否在今年之内
	 */
	public static boolean isInCurrentYear(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
	}
}

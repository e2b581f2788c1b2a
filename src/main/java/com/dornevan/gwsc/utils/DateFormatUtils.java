/*
 * Converts between timestamps, Date, Calendar and display strings through shared SimpleDateFormat
 * fields and helper methods. The synchronized methods take Unix seconds, multiply by 1000 and
 * format with one of the shared formats, picking a shorter pattern when DateUtils.isInCurrentYear
 * holds for the instant. The Get_* methods move a Calendar by one unit and render it either as
 * year, month and day with Chinese unit characters through Get_date, or as a zero-padded
 * yyyy-MM-dd HH:mm:ss string. Each Get_* method that takes a Calendar mutates it and leaves it
 * cleared. The remaining helpers parse and compare yyyy-MM-dd strings with a fresh formatter per
 * call and count days between dates.
 */
package com.dornevan.gwsc.utils;

import android.annotation.SuppressLint;

import com.base.core.XApplication;
import com.base.utils.DateUtils;
import com.dornevan.gwsc.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 内置Dateformat工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateFormatUtils {

	/**
	 * Patterns read from string resources are resolved when the class is first loaded, so
	 * XApplication.getApplication() must already return the application by then.
	 */
	public static final SimpleDateFormat dfYM = new SimpleDateFormat(
			XApplication.getApplication().getString(R.string.df_ym));
	public static final SimpleDateFormat dfMd = new SimpleDateFormat(
			XApplication.getApplication().getString(R.string.df_md));
	public static final SimpleDateFormat dfYMd = new SimpleDateFormat(
			XApplication.getApplication().getString(R.string.df_ymd));
	public static final SimpleDateFormat dfYMdHm = new SimpleDateFormat(
			XApplication.getApplication().getString(R.string.df_ymdhm));
	/**
	 * Prints the weekday name in the default locale's abbreviated form.
	 */
	public static final SimpleDateFormat dfE = new SimpleDateFormat("E");
	/**
	 * A single y prints the full year, so March 2024 becomes 202403.
	 */
	public static final SimpleDateFormat dfDirectYM = new SimpleDateFormat(
			"yMM");
	/**
	 * March 5, 2024 at 09:07 prints as 2024/3/5 09:07, with month and day unpadded but hour and
	 * minute padded.
	 */
	public static final SimpleDateFormat dfSlash = new SimpleDateFormat(
			"y/M/d HH:mm");
	public static final SimpleDateFormat dfmdhm = new SimpleDateFormat(
		XApplication.getApplication().getString(R.string.dateformat_mdhm));
	/**
	 * Uses the same resource pattern as dfYMdHm but is a separate instance; formatCharacterYMdHm
	 * uses it for instants outside the current year.
	 */
	public static final SimpleDateFormat dfCharaterymdhm = new SimpleDateFormat(
			XApplication.getApplication().getString(R.string.df_ymdhm));
	public static final SimpleDateFormat dfSlashYMd = new SimpleDateFormat(
			"y/M/d");
	/**
	 * Pads month and day to two digits, for example 03/05 09:07.
	 */
	public static final SimpleDateFormat dfSlashMd =new SimpleDateFormat("MM/dd HH:mm");
	public static final SimpleDateFormat dfHms = new SimpleDateFormat("HH:mm:ss");
	public static final SimpleDateFormat dfHm = new SimpleDateFormat("HH:mm");
	/**
	 * The fully padded form, for example 2024-03-05 09:07:30; dfBarsYMdHm below gives 2024-3-5
	 * 09:07 for the same instant.
	 */
	public static final SimpleDateFormat dfBarsYMdHmSs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat dfBarsYMdHm = new SimpleDateFormat("y-M-d HH:mm");
	public static final SimpleDateFormat dfBarsMdHm = new SimpleDateFormat("M-d HH:mm");
	public static final SimpleDateFormat dfBarsYMd = new SimpleDateFormat("y-M-d");
	public static final SimpleDateFormat dfBarsYMMd = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat dfBarsYM = new SimpleDateFormat("y-M");
	public static final SimpleDateFormat dfBarsMd = new SimpleDateFormat("M-d");
	/**
	 * Same pattern as dfHms, kept as its own instance.
	 */
	public static final SimpleDateFormat dfDaka = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Prints month and day unpadded with the locale's short weekday in parentheses.
	 */
	public static final SimpleDateFormat dfCheckInRecord = new SimpleDateFormat("M-d(E)");
	public static final SimpleDateFormat dfCheckInRecordDetail = new SimpleDateFormat("y-M-d(E)");
	/**
	 * Compact padded form, for example 20240305.
	 */
	public static final SimpleDateFormat dfHistoryLocus = new SimpleDateFormat("yyyyMMdd");
	/**
	 * SimpleDateFormat keeps mutable state, so these static synchronized methods hold the class
	 * lock while using the shared instances. The argument is in seconds; on any Throwable the
	 * stack trace is printed and an empty string is returned.
	 */
	public static synchronized String formatMd(long second) {
		long millisecond = second * 1000;
		String ret = "";
		try {
			if (DateUtils.isInCurrentYear(millisecond)) {
				ret = dfMd.format(new Date(millisecond));
			} else {
				ret = dfYMd.format(new Date(millisecond));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Same flow as formatMd, but the current-year case uses dfmdhm and the other case uses
	 * dfCharaterymdhm.
	 */
	public static synchronized String formatCharacterYMdHm(long second) {
		long millisecond = second * 1000;
		String ret = "";
		try {
			if (DateUtils.isInCurrentYear(millisecond)) {
				ret = dfmdhm.format(new Date(millisecond));
			} else {
				ret = dfCharaterymdhm.format(new Date(millisecond));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Within the current year, 1709600820 seconds formats with M-d HH:mm; otherwise with y-M-d
	 * HH:mm, which adds the year.
	 */
	public static synchronized String formatBarsYMdHm(long second) {
		long millisecond = second * 1000;
		String ret = "";
		try {
			if (DateUtils.isInCurrentYear(millisecond)) {
				ret = dfBarsMdHm.format(new Date(millisecond));
			} else {
				ret = dfBarsYMdHm.format(new Date(millisecond));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Takes seconds, not milliseconds: passing 1 formats the instant 1000 ms after the epoch in
	 * the formatter's time zone.
	 */
	public static synchronized String format(long second, SimpleDateFormat df) {
		long millisecond = second * 1000;
		String ret = "";
		try {
			ret = df.format(new Date(millisecond));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns milliseconds, so divide by 1000 before handing the result to format. A return of 0
	 * means either the parse failed or the text denotes the epoch instant.
	 */
	public static synchronized long parseTime(String create_time,
			SimpleDateFormat sdf) {
		long day = 0;
		try {
			day = sdf.parse(create_time).getTime();
			return day;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 
	 * <p>
	 * 功能:日期操作函数
	 * </p>
	 * 返回字符串类型的
	 * 
	 * @param strdate
	 *            日期字符串
	 * @param flag
	 *            时间单位 y/mo/d/h/m/s
	 * @param iminute
	 *            要相加的数量
	 * @param sdf
	 *            时间日期格式（可以指定）
	 * @return 相加后的日期（X年X月X日）；flag无法识别时按sdf格式返回原日期，解析失败返回空串
	 */
	public static String getDateTimeAddStr(String strdate, String flag,
			Integer iminute, SimpleDateFormat sdf) {
		// Any exception, whether from parsing, a null flag or a null iminute unboxed for the call,
		// leaves the empty string.
		String datestr = "";
		try {
			Date strdatetmp = sdf.parse(strdate);
			datestr = getDateTimeAddStr(strdatetmp, flag, iminute, sdf);
		} catch (Exception e) {

		}
		return datestr;
	}

	/**
	 * 
	 * <p>
	 * 功能:日期操作函数
	 * </p>
	 * 返回字符串类型的
	 * 
	 * @param strdate
	 *            日期
	 * @param flag
	 *            时间单位 y/mo/d/h/m/s
	 * @param iminute
	 *            要相加的数量
	 * @param sdf
	 *            时间日期格式（可以指定）
	 * @return 相加后的日期（X年X月X日）；flag无法识别时按sdf格式返回原日期
	 */
	public static String getDateTimeAddStr(Date strdate, String flag,
			Integer iminute, SimpleDateFormat sdf) {
		String datestr = null;
		// Uses the default time zone and locale; the recognised branches hand this calendar to a
		// Get_* method that clears it.
		Calendar cal = new GregorianCalendar();
		cal.setTime(strdate);
		// This sdf rendering survives only when flag matches none of the six units; each matching
		// branch replaces it with Get_date output, which drops the time of day. For example,
		// 2024-01-31 with flag mo and 1 clamps to the last valid day and yields 2024年2月29日.
		datestr = sdf.format(strdate);
		if (flag.equals("y")) { // 年月日相加
			datestr = Get_Year_Add(cal, iminute);
		} else if (flag.equals("mo")) {
			datestr = Get_Month_Add(cal, iminute);
		} else if (flag.equals("d")) {
			datestr = Get_Day_Add(cal, iminute);
		} else if (flag.equals("h")) {
			datestr = Get_Hour_Add(cal, iminute);
		} else if (flag.equals("m")) {
			datestr = Get_Minute_Add(cal, iminute);
		} else if (flag.equals("s")) {
			datestr = Get_Second_Add(cal, iminute);
		}
		return datestr;
	}

	/**
	 * Mutates the caller's calendar, renders it through Get_date and leaves it cleared. February
	 * 29, 2024 plus 1 year becomes 2025年2月28日.
	 */
	public static String Get_Year_Add(Calendar cal, int iminute) {
		String daystr = null;
		cal.add(Calendar.YEAR, iminute);
		daystr = Get_date(cal);
		cal.clear();
		return daystr;
	}

	/**
	 * Adding to Calendar.HOUR moves the instant by whole hours; only a crossing of midnight shows
	 * in the result, because the time is not printed. For example, 23:30 plus 1 shows the next
	 * day.
	 */
	public static String Get_Hour_Add(Calendar cal, int iminute) {
		String daystr = null;
		cal.add(Calendar.HOUR, iminute);
		daystr = Get_date(cal);
		cal.clear();
		return daystr;
	}

	/**
	 * Only a minute count that crosses a day boundary changes the printed date.
	 */
	public static String Get_Minute_Add(Calendar cal, int iminute) {
		String daystr = null;
		cal.add(Calendar.MINUTE, iminute);
		daystr = Get_date(cal);
		cal.clear();
		return daystr;
	}

	/**
	 * Same as the minute variant, counted in seconds.
	 */
	public static String Get_Second_Add(Calendar cal, int iminute) {
		String daystr = null;
		cal.add(Calendar.SECOND, iminute);
		daystr = Get_date(cal);
		cal.clear();
		return daystr;
	}

	/*
	 * 
	 * 将此添加日期的设置为指定月份的第一天。
	 */
	public static String Get_Month_MinDay(Calendar cal, int MonthModify) {
		// Moves the caller's calendar by MonthModify months, then replaces only the day with the
		// month's minimum, which is 1 for a Gregorian calendar. The time fields are kept, so
		// 2024-03-15 08:05:09 with -1 yields 2024-02-01 08:05:09. The calendar is cleared in the
		// finally block.
		String Date = "";
		cal.add(Calendar.MONTH, MonthModify);
		try {
			int Year = cal.get(Calendar.YEAR);
			int Month = cal.get(Calendar.MONTH) + 1;
			int Day = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
			// Calendar.HOUR_OF_DAY is 0–23, so the hour prints in 24-hour form.
			int Hour = cal.get(Calendar.HOUR_OF_DAY);
			int Minute = cal.get(Calendar.MINUTE);
			int Second = cal.get(Calendar.SECOND);
			// Month, day, hour, minute and second are padded to two digits by hand; the year is
			// printed as is.
			Date = Date + Year + "-";
			Date = Date + ((Month < 10) ? ("0" + Month + "-") : (Month + "-"));
			Date = Date + ((Day < 10) ? ("0" + Day + " ") : (Day + " "));
			Date = Date + ((Hour < 10) ? ("0" + Hour + ":") : (Hour + ":"));
			Date = Date + ((Minute < 10) ? ("0" + Minute + ":")
					: (Minute + ":"));
			Date = Date + ((Second < 10) ? ("0" + Second) : (Second + ""));
		} finally {
			cal.clear();
		}
		return Date;
	}

	/**
	 * No zero padding: March 5, 2024 yields 2024年3月5日. The finally block clears the caller's
	 * calendar, so it cannot be reused for the same instant afterwards.
	 */
	public static String Get_date(Calendar cal) {
		String Date = "";
		try {
			int Year = cal.get(Calendar.YEAR);
			int Month = cal.get(Calendar.MONTH) + 1;
			int Day = cal.get(Calendar.DAY_OF_MONTH);
			Date = Date + Year + "年";
			Date = Date + Month + "月";
			Date = Date + Day + "日";
		} finally {
			cal.clear();
		}
		return Date;
	}

	/*
	 * 此方法得到指定天数相加后的日期，前天昨天，明天，后天
	 * 
	 * @param Modify int 指出要相加的天数 正数向未来移动 负数向过去移动
	 * 
	 * @return String 相加后的日期
	 */
	public static String Get_Day_Add(int Modify) {
		// Starts from the current time; Modify -1 gives yesterday and 2 gives the day after
		// tomorrow.
		String Date = "";
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, Modify);
		try {
			Date = Get_date(cal);
		} finally {
			cal.clear();
		}
		return Date;
	}

	/*
	 * 此方法得到指定月份相加后的日期，上个月，下个月
	 * 
	 * @param Modify int 指出要相加的月数 正数向未来移动 负数向过去移动
	 * 
	 * @return String 相加后的日期
	 */
	public static String Get_Month_Add(int Modify) {
		// Month arithmetic clamps the day, so on March 31, 2024 a Modify of -1 gives 2024年2月29日.
		String Date = "";
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, Modify);
		try {
			Date = Get_date(cal);
		} finally {
			cal.clear();
		}
		return Date;
	}

	/*
	 * 
	 * 将此添加日期的设置为指定月份的最后一天。
	 * 
	 * @param Modify int 指出要获得那个月的最后一天 负数是表示本月的前几个月 -1：上个月 -0：这个月 正数表示几个月后的月数
	 * 
	 * @return String 那个月的最后一天的日期
	 */
	public static String Get_Month_MaxDay(int MonthModify) {
		// The day comes from getActualMaximum, which is 28 to 31 for the target month, while hour,
		// minute and second stay at the current time. For example, called at 2024-01-15 10:20:30
		// with 1 it returns 2024-02-29 10:20:30.
		String Date = "";
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, MonthModify);
		try {
			int Year = cal.get(Calendar.YEAR);
			int Month = cal.get(Calendar.MONTH) + 1;
			int Day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			int Hour = cal.get(Calendar.HOUR_OF_DAY);
			int Minute = cal.get(Calendar.MINUTE);
			int Second = cal.get(Calendar.SECOND);

			Date = Date + Year + "-";
			Date = Date + ((Month < 10) ? ("0" + Month + "-") : (Month + "-"));
			Date = Date + ((Day < 10) ? ("0" + Day + " ") : (Day + " "));
			Date = Date + ((Hour < 10) ? ("0" + Hour + ":") : (Hour + ":"));
			Date = Date + ((Minute < 10) ? ("0" + Minute + ":")
					: (Minute + ":"));
			Date = Date + ((Second < 10) ? ("0" + Second) : (Second + ""));
		} finally {
			cal.clear();
		}
		return Date;
	}

	/*
	 * 将此添加日期的设置为指定月份的第一天。
	 * 
	 * @param Modify int 指出要获得那个月的第一天 负数是表示本月的前几个月 -1：上个月 -0：这个月 正数
	 * 表示几个月后的月数
	 * 
	 * @return String 那个月第一天的日期
	 */
	public static String Get_Month_MinDay(int MonthModify) {
		// Same construction as the Calendar overload, starting from the current time; the day is
		// set to 01 and the current time is kept.
		String Date = "";
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, MonthModify);
		try {
			int Year = cal.get(Calendar.YEAR);
			int Month = cal.get(Calendar.MONTH) + 1;
			int Day = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
			int Hour = cal.get(Calendar.HOUR_OF_DAY);
			int Minute = cal.get(Calendar.MINUTE);
			int Second = cal.get(Calendar.SECOND);
			Date = Date + Year + "-";
			Date = Date + ((Month < 10) ? ("0" + Month + "-") : (Month + "-"));
			Date = Date + ((Day < 10) ? ("0" + Day + " ") : (Day + " "));
			Date = Date + ((Hour < 10) ? ("0" + Hour + ":") : (Hour + ":"));
			Date = Date + ((Minute < 10) ? ("0" + Minute + ":")
					: (Minute + ":"));
			Date = Date + ((Second < 10) ? ("0" + Second) : (Second + ""));
		} finally {
			cal.clear();
		}
		return Date;
	}

	/*
	 * 此方法得到指定天数相加后的日期
	 * 
	 * @param Modify int 指出要相加的天数 正数向未来移动 负数向过去移动
	 * 
	 * @return String 相加后的日期
	 */
	public static String Get_Day_Add(Calendar cal, int Modify) {
		// Moves the caller's calendar by Modify days and leaves it cleared after rendering.
		String Date = "";
		cal.add(Calendar.DATE, Modify);
		try {
			Date = Get_date(cal);
		} finally {
			cal.clear();
		}
		return Date;
	}

	/*
	 * 此方法得到指定月份相加后的日期，上个月，下个月
	 * 
	 * @param Modify int 指出要相加的月数 正数向未来移动 负数向过去移动
	 * 
	 * @return String 相加后的日期
	 */
	public static String Get_Month_Add(Calendar cal, int Modify) {
		// Uses the same month clamping as Get_Month_Add(int), but applied to the caller's
		// calendar, which ends up cleared.
		String Date = "";
		cal.add(Calendar.MONTH, Modify);
		try {
			Date = Get_date(cal);
		} finally {
			cal.clear();
		}
		return Date;
	}

	/*
	 * 将此添加日期的设置为指定月份的最后一天。
	 * 
	 * @param Modify int 指出要获得那个月的最后一天 负数是表示本月的前几个月 -1：上个月 -0：这个月 正数表示几个月后的月数
	 * 
	 * @return String 那个月的最后一天的日期
	 */
	public static String Get_Month_MaxDay(Calendar cal, int MonthModify) {
		// The caller's calendar supplies the time fields and the target month; it is cleared
		// afterwards.
		String Date = "";
		cal.add(Calendar.MONTH, MonthModify);
		try {
			int Year = cal.get(Calendar.YEAR);
			int Month = cal.get(Calendar.MONTH) + 1;
			int Day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			int Hour = cal.get(Calendar.HOUR_OF_DAY);
			int Minute = cal.get(Calendar.MINUTE);
			int Second = cal.get(Calendar.SECOND);

			Date = Date + Year + "-";
			Date = Date + ((Month < 10) ? ("0" + Month + "-") : (Month + "-"));
			Date = Date + ((Day < 10) ? ("0" + Day + " ") : (Day + " "));
			Date = Date + ((Hour < 10) ? ("0" + Hour + ":") : (Hour + ":"));
			Date = Date + ((Minute < 10) ? ("0" + Minute + ":")
					: (Minute + ":"));
			Date = Date + ((Second < 10) ? ("0" + Second) : (Second + ""));
		} finally {
			cal.clear();
		}
		return Date;
	}


	/**
	 * 将日期格式的字符串转换成毫秒数,然后转成指定的日期格式字符串
	 * 
	 * @param dateString
	 *            , 字符串类型的日期
	 * @param fromDateFormat
	 *            , 待解析的日期格式
	 * @param toDateFormate
	 *            , 转换成指定的格式
	 * 
	 * @return 返回相应的日期格式
	 */
	public static String getDataString(String dateString,
			SimpleDateFormat fromDateFormat, SimpleDateFormat toDateFormate) {
		String mString = "";
		try {
			Date date = fromDateFormat.parse(dateString);
			// Routing through seconds truncates the milliseconds: a parsed 12:00:00.750 is
			// formatted as 12:00:00.000, which shows only if toDateFormate prints milliseconds.
			long msec = date.getTime() / 1000;
			mString = format(msec, toDateFormate);
		} catch (Exception e) {

		}

		return mString;
	}

	/**
	 * 日期比较，DATE1晚于DATE2返回 1, 0 代表时间相等或解析失败，DATE1早于DATE2返回 -1
	 */
	public static int compare_date(String DATE1, String DATE2,
			SimpleDateFormat sdf) {
		int result = 0;
		try {
			Date dt1 = sdf.parse(DATE1);
			Date dt2 = sdf.parse(DATE2);
			// Only the fields carried by sdf's pattern take part, so with yyyy-MM-dd two times on
			// the same day compare as 0.
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				result = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				result = -1;
			}
			else
			{
				result=0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return result;
	}

	/**
	 * 字符串转时间
	 */
	public static Date getDateFromStr(String time) {
		Date date = null;

		// A fresh formatter per call shares no state between threads. It is lenient by default and
		// parses from the start of the string, so 2024-03-05 10:00 gives March 5, and 2024-13-01
		// rolls over to January 1, 2025. On a ParseException it returns null.
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = dateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
	/**
	 * 日期时间转字符串
	 */
	public static String getStrFromDate(Date date) {
		String str = null;

		// Any exception raised while formatting is caught, and null is returned.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			str = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}
	/**
	 * 日期时间转字符串
	 */
	public static String getStrFormatFromDate(Date date) {
		String str = null;

		// Padded month and day with Chinese unit characters, for example 03月05日.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

		try {
			str = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * 日历转字符串
	 */
	public static String getStrFromCal(Calendar calendar) {
		// Only the instant is kept, so the calendar's own time zone is dropped and the date is
		// printed in dfBarsYMMd's zone, for example 2024-03-05.
		Date date = new Date(calendar.getTimeInMillis());
		String str = null;

		try {
			str = dfBarsYMMd.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}
	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param start 起始日期
	 * @param end 结束日期
	 */
	public static int getTimeLength(String start, String end) {
		// From 2024-03-01 to 2024-03-04 the loop counts 4 days and 3 is returned. A start later
		// than the end skips the loop and returns -1. An unparsable start leaves dateFrom null, so
		// the loop condition throws NullPointerException.
		Date dateFrom = getDateFromStr(start);
		Date dateTo = getDateFromStr(end);
		Calendar cal;
		int workdays = 0;

		// 逐日累加，起止日期都计入，最后减一
		while (dateFrom.before(dateTo) || dateFrom.equals(dateTo)) {
			cal = Calendar.getInstance();
			cal.setTime(dateFrom);
			workdays++;
			cal.add(Calendar.DATE, 1);
			dateFrom = cal.getTime();
		}
		return workdays - 1;
	}
	/**
	 * 获取明天日期
	 */
	public static String getNextDay(Date date) {
		// The day is added through Calendar, so month and year roll over: 2024-02-28 gives
		// 2024-02-29, and 2024-12-31 gives 2025-01-01.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, 1);
		Date time = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(time);
		return dateString;
	}
	/**
	 * 判断起始时间是否早于目标时间
	 * 
	 * @param beginDate
	 *            起始时间
	 * @param endDate
	 *            目标时间
	 */
	public static boolean compareDate(String beginDate, String endDate) {
		// Returns true only when beginDate falls strictly before endDate; equal dates give false.
		// A parse failure prints the stack trace and falls through to true.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(beginDate);
			Date dt2 = df.parse(endDate);
			if (dt1.getTime() < dt2.getTime()) {
				return true;
			} else if (dt1.getTime() >= dt2.getTime()) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * 根据日期取得星期几
	 * 
	 * @param temp 日期字符串（yyyy-MM-dd）
	 */
	public static String getWeekDay(String temp) {

		// The text must parse as yyyy-MM-dd, because the result is passed straight to cal.setTime.
		Date dt = getDateFromStr(temp);

		final String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays;
		// 2024-03-05 gives 3 - 1 = 2, which is 星期二.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

		if (w < 0) {
			w = 0;
		}

		return weekDays[w];
	}
	/**
	 * 获取2个时间相差天数
	 */
	public static int daysBetween(Date date1,Date date2)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		long time1 = cal.getTimeInMillis();
		cal.setTime(date2);
		long time2 = cal.getTimeInMillis();
		// Integer division truncates toward zero: 2.5 days gives 2, and -1.5 days gives -1. Across
		// a daylight-saving change, two calendar days of 47 hours count as 1.
		long between_days=(time2-time1)/(1000*3600*24);
		
		// A count beyond the int range makes parseInt throw NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * Null input or unparsable text gives an empty string; otherwise the result is the padded
	 * month and day with Chinese unit characters, followed by the weekday in the default locale.
	 */
	public static String getWeek(String date,SimpleDateFormat sdf){
		if(date == null){
			return "";
		}
		Date dl = null;
		try {
			dl = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (dl == null) {
			return "";
		}

		SimpleDateFormat sim = new SimpleDateFormat("MM月dd日 EE");

		return sim.format(dl);
	}
}

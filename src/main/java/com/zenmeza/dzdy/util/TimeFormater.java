/*
 * Turns timestamps and Date values into display strings: fixed patterns through format(String,
 * Date), Chinese relative phrases through when and getTimeDay, and an age in whole years through
 * getAgeByBirthday. Every pattern-based method ends in format(String, Date), which builds a
 * SimpleDateFormat with the default locale, so output follows the device locale and time zone.
 * when and getTimeDay both measure the gap from System.currentTimeMillis() in whole minutes and
 * walk a chain of ranges. Past those ranges they use isCurrentYear to choose a short month/day
 * form or a longer form for other years. No state is kept between calls.
 */
package com.zenmeza.dzdy.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeFormater {

	/** yyyy年MM月dd日 HH:mm:ss 时间显示格式 */
	public static final String FORMARTER_DETAULT = "yyyy年MM月dd日 HH:mm:ss";
	/**
	 * Two-digit year, month and day; used by formatWithDate and by formatWithMin(long), and so by
	 * when for timestamps outside the current year.
	 */
	public static final String FORMARTER_DATE = "yy/MM/dd";
	public static final String FORMARTER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMARTER_DATE_HYPHEN = "yyyy-MM-dd";
	/**
	 * Used by formatWithMin(Date).
	 */
	public static final String FORMARTER_DATE_MIN = "yyyy年MM月dd日 HH:mm";

	/** 几分钟前 */
	public static final String TIME_MIN_AGO = "分钟前";
	/** 半个小时前 */
	public static final String TIME_HALF_HOUR = "半个小时前";
	/** 几小时前 */
	public static final String TIME_HOUR = "小时前";
	/** 刚刚 */
	public static final String TIME_NOW = "刚刚";
	/** 天前 */
	public static final String TIME_DAY = "天前";
	/** 昨天 */
	public static final String TIME_YESTERDAY = "昨天";
	/** 前天 */
	public static final String TIME_YESTERDAY_BEFORE = "前天";

	/**
	 * 以详细形式，例如：yyyy年MM月dd日 HH:mm:ss
	 *
	 * @param date
	 * @return
	 */
	public static String format(Date date) {
		return format(FORMARTER_DETAULT, date);
	}

	public static String format(long time) {
		return format(FORMARTER_DETAULT, new Date(time));
	}

	/**
	 * 时间格式化为小时：分钟
	 * 
	 * @param time
	 * @return
	 */
	public static String formatWithoutYear(long time) {
		// Keeps only the 24-hour hour and minute; getTimeDay appends it after the yesterday word,
		// e.g. 昨天14:05.
		return format("HH:mm", new Date(time));
	}

	public static String formatWithoutYear(Date date) {
		return format("HH:mm", date);
	}

	/**
	 * 以日期形式，例如：yy/MM/dd
	 *
	 * @param time
	 * @return
	 */
	public static String formatWithDate(long time) {
		return format(FORMARTER_DATE, time);
	}

	/**
	 * 以日期形式，例如：yy/MM/dd
	 *
	 * @param date
	 * @return
	 */
	public static String formatWithDate(Date date) {
		return format(FORMARTER_DATE, date);
	}

	/**
	 * 以日期形式，例如：yy/MM/dd
	 *
	 * @param time
	 * @return
	 */
	public static String formatWithMin(long time) {
		// This long version formats with FORMARTER_DATE, giving yy/MM/dd, while the Date overload
		// below uses FORMARTER_DATE_MIN; when calls this one for timestamps from other years.
		return format(FORMARTER_DATE, time);
	}

	/**
	 * 以详细形式，例如：2013/07
	 *
	 * @param time
	 * @return
	 */
	public static String formatYearMonth(long time) {
		return format("yyyy/MM", time);
	}

	/**
	 * 以详细形式，例如：2013年07月07日 06:49
	 *
	 * @param date
	 * @return
	 */
	public static String formatWithMin(Date date) {
		return format(FORMARTER_DATE_MIN, date);
	}

	/**
	 * 判断两个时间是否为同一年
	 * 
	 * @param currentTimestamp
	 *            当前时间
	 * @param changingTimestamp
	 *            变化的时间
	 * @return
	 */
	public static boolean isCurrentYear(long currentTimestamp, long changingTimestamp) {
		// Compares the four-digit years as text in the default time zone, so two instants seconds
		// apart on either side of local New Year's midnight count as different years; argument
		// order does not matter.
		String dateFormat = "yyyy";
		String currentDate = format(dateFormat, new Date(currentTimestamp));
		String changingDate = format(dateFormat, new Date(changingTimestamp));
		if (currentDate.equalsIgnoreCase(changingDate)) {
			return true;
		}
		return false;

	}

	/**
	 * Same year-string comparison as the long overload, for Date values.
	 */
	public static boolean isCurrentYear(Date currentDate, Date changingDate) {
		String dateFormat = "yyyy";
		String currentYear = format(dateFormat, currentDate);
		String changingYear = format(dateFormat, changingDate);
		if (currentYear.equalsIgnoreCase(changingYear)) {
			return true;
		}
		return false;
	}

	/**
	 * 默认使用 {@link Locale#getDefault()} 参数。
	 *
	 * @param format
	 * @param time
	 * @return
	 * @see {@link SimpleDateFormat#format(Date)}
	 */
	public static String format(String format, long time) {
		return format(format, new Date(time));
	}

	/**
	 * 默认使用 {@link Locale#getDefault()} 参数。
	 *
	 * @param format
	 * @param date
	 * @return
	 * @see {@link SimpleDateFormat#format(Date)}
	 */
	public static String format(String format, Date date) {
		// A new SimpleDateFormat per call means no formatter instance is shared between threads;
		// an invalid pattern throws IllegalArgumentException from the constructor.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 刚刚 2分钟前 半个小时前 31分钟前 1小时前…… 23小时前 昨天 前天 3天前 …… 7天前 11/23
	 *
	 * @param date
	 * @return
	 */
	public static String when(Date date) {
		return when(date.getTime());
	}

	/**
	 * 刚刚 2分钟前 半个小时前 31分钟前 1小时前…… 23小时前 昨天 前天 3天前 …… 7天前 11/23
	 *
	 * @param time
	 * @return
	 */
	public static String when(String time) {
		long date;
		try {
			// The string must hold epoch milliseconds; anything else, including null, raises
			// NumberFormatException, which is caught here and yields an empty string instead of a
			// label.
			date = Long.parseLong(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
		return when(date);
	}

	/**
	 * 刚刚 2分钟前 半个小时前 31分钟前 1小时前…… 23小时前 昨天 前天 3天前 …… 7天前 11/23
	 *
	 * @param date
	 * @return
	 */
	public static String when(long date) {
		String timeTochanged;
		long currentTimeMillis = System.currentTimeMillis();
		// Integer division truncates toward zero, so any gap under one minute either way gives 0
		// and shows 刚刚; e.g. 59 999 ms → 0, 90 000 ms → 1 → 1分钟前.
		long distanceTimeInMin = (currentTimeMillis - date) / (60 * 1000);
		// The ranges are checked in order and cover 0 up to 8 days (11 520 minutes) without gaps;
		// e.g. 90 minutes → 90/60 = 1 → 1小时前, 5 000 minutes → 5000/1440 = 3 → 3天前. A negative gap
		// (a future time) matches none of them and drops through to the year test.
		if (distanceTimeInMin == 0) {
			// 刚刚
			timeTochanged = TIME_NOW;
		} else if (distanceTimeInMin > 0 && distanceTimeInMin < 30) {
			// 几分钟前，最多不超过半个小时
			timeTochanged = distanceTimeInMin + TIME_MIN_AGO;
		} else if (distanceTimeInMin == 30) {
			// 半个小时前
			timeTochanged = TIME_HALF_HOUR;
		} else if (distanceTimeInMin > 30 && distanceTimeInMin < 60) {
			// 超过了半个小时，一个小时以内
			timeTochanged = distanceTimeInMin + TIME_MIN_AGO;
		} else if (distanceTimeInMin >= 60 && distanceTimeInMin < 24 * 60) {
			// 超过一个小时，一天以内
			timeTochanged = distanceTimeInMin / 60 + TIME_HOUR;
		} else if (distanceTimeInMin >= 24 * 60 && distanceTimeInMin < 24 * 60 * 2) {
			// 超过一天，小于两天
			timeTochanged = TIME_YESTERDAY;
		} else if (distanceTimeInMin >= 24 * 60 * 2 && distanceTimeInMin < 24 * 60 * 3) {
			// 超过两天，小于三天
			timeTochanged = TIME_YESTERDAY_BEFORE;
		} else if (distanceTimeInMin >= 24 * 60 * 3 && distanceTimeInMin < 24 * 60 * 8) {
			// 3 4 5 6 7天前
			timeTochanged = distanceTimeInMin / (24 * 60) + TIME_DAY;
		} else if (isCurrentYear(date, currentTimeMillis)) {
			// Older than eight days, or in the future, but in the same calendar year: month and
			// day only, e.g. 11/23.
			timeTochanged = format("MM/dd", date);
		} else {
			// Other years go through formatWithMin(long), which yields yy/MM/dd.
			timeTochanged = TimeFormater.formatWithMin(date);
		}
		return timeTochanged;
	}

	/**
	 * Uses the same minute ranges as when up to one day. Between one and two days it shows 昨天 plus
	 * HH:mm. Anything older, or in the future, becomes MM/dd within this year or yyyy/MM
	 * otherwise, so there is no 前天 or n天前 step.
	 */
	public static String getTimeDay(long date) {
		String timeTochanged;
		long currentTimeMillis = System.currentTimeMillis();
		long distanceTimeInMin = (currentTimeMillis - date) / (60 * 1000);
		if (distanceTimeInMin == 0) {
			// 刚刚
			timeTochanged = TIME_NOW;
		} else if (distanceTimeInMin > 0 && distanceTimeInMin < 30) {
			// 几分钟前，最多不超过半个小时
			timeTochanged = distanceTimeInMin + TIME_MIN_AGO;
		} else if (distanceTimeInMin == 30) {
			// 半个小时前
			timeTochanged = TIME_HALF_HOUR;
		} else if (distanceTimeInMin > 30 && distanceTimeInMin < 60) {
			// 超过了半个小时，一个小时以内
			timeTochanged = distanceTimeInMin + TIME_MIN_AGO;
		} else if (distanceTimeInMin >= 60 && distanceTimeInMin < 24 * 60) {
			// 超过一个小时，一天以内
			timeTochanged = distanceTimeInMin / 60 + TIME_HOUR;
		} else if (distanceTimeInMin >= 24 * 60 && distanceTimeInMin < 24 * 60 * 2) {
			// 超过一天，小于两天
			timeTochanged = TIME_YESTERDAY + formatWithoutYear(date);
		} else if (isCurrentYear(date, currentTimeMillis)) {
			timeTochanged = format("MM/dd", date);
		} else {
			timeTochanged = TimeFormater.formatYearMonth(date);
		}
		return timeTochanged;
	}

	/**
	 * 根据生日返回具体年龄
	 * 
	 * @param birthDay
	 *            生日
	 * @return
	 */
	public static int getAgeByBirthday(Date birthDay) {
		Calendar cal = Calendar.getInstance();
		// A birthday later than the current instant throws IllegalArgumentException.
		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException("The birthDay is after Now.It's unbelievable!");
		}
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		// The current year, month and day are read above before setTime replaces this Calendar's
		// time with the birthday; swapping the order would compare the birthday with itself.
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		// Starts from the year difference and subtracts one if this year's birthday has not come
		// yet, that is an earlier month, or the same month with an earlier day. E.g. year
		// difference 24, same month, today day 10, birthday day 15 → 23; on day 15 itself it stays
		// 24.
		int age = yearNow - yearBirth;
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}
		return age;

	}
}

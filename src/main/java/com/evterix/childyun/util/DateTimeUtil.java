/*
 * Formats epoch milliseconds as a local date-time string, and turns such a string into a relative
 * label measured against the current clock. A new SimpleDateFormat is built on every call.
 */
package com.evterix.childyun.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 毫秒转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String toDateTimeString(long millis) {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为“刚刚”“N分钟前”“N小时前”“N天前”，一个月以前的显示日期；格式不对时原样返回
	 */
	public static String beforeDate(String time) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		// Whole minutes, truncated. A future time gives a negative count and so takes the first
		// branch. For example, 90 minutes gives 1 hour and 2000 minutes gives 1 day.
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
		// From 30 days on, the first ten characters, the yyyy-MM-dd part, are returned.
		return time.substring(0, 10);
	}
}

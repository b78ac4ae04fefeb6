package com.x.utils.xutils.string;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds in the device's time zone. Each method is named after its pattern.
 */
public class DataUtils {

	private static String format(String pattern, long time) {
		// SimpleDateFormat is not thread-safe, so each call gets its own.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * "yyyy-MM-dd HH:mm", the form the time pickers produce and the server takes as starttime.
	 * Zero-padded, so two results compare as strings in time order.
	 */
	public static String getSimpleFormatTime(long time) {
		// HH is the 24-hour clock, 00..23.
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** "HH:mm" (24-hour). */
	public static String getHHmm(long time) {
		return format("HH:mm", time);
	}

	/** "HH:mm" (24-hour), the clock time shown after a departure date in the lists. */
	public static String getHHmmm(long time) {
		// The same pattern as getHHmm.
		return format("HH:mm", time);
	}

	/** "yyyy-MM-dd". */
	public static String getYYYYMMdd(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String getYYYYMMddHHmmss(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/** "yyyy年MM月dd日", the picked trip date. */
	public static String getYer(long time) {
		return format("yyyy年MM月dd日", time);
	}

	/** "MM月dd日". */
	public static String getMonthDay(long time) {
		return format("MM月dd日", time);
	}

	/** "yyyy-MM-dd", the departure date in the lists. */
	public static String getTyyyyMMdd(long time) {
		// The same pattern as getYYYYMMdd.
		return format("yyyy-MM-dd", time);
	}

	/** "yyyy-MM-dd HH:mm": the date followed by the colon-separated time. */
	public static String getTyyyyMMddcolon(long time) {
		// The same pattern as getSimpleFormatTime.
		return format("yyyy-MM-dd HH:mm", time);
	}
}

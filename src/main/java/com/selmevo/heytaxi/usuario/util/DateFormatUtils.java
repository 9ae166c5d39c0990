package com.selmevo.heytaxi.usuario.util;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") public class DateFormatUtils {
	/**
	 * Gets the current time with millies.
	 * @return currentMillisTimestamp
	 */
	public static String currentMillisTimestamp() {
		// Example: "2014-03-05 17:08:09.123".
		return formatNow("yyyy-MM-dd HH:mm:ss.SSS");
	}
	
	/**
	 * Formats the current date with the given pattern.
	 * @return currentTimestamp
	 */
	public static String formatNow(String pattern) {
		return format(new Date(), pattern);
	}

	/**
	 * Formats the date with the given pattern.
	 */
	public static String format(Date date, String pattern) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern).format(date);
	}	
	
	/**
	 * Gets the current time.
	 * @return currentTimestamp
	 */
	public static String currentTimestamp() {
		return formatNow("yyyy-MM-dd HH:mm:ss");
	}
		
	/**
	 * Gets the current time.
	 */
	public static String currentTimestampAlt() {
		// Gives the same output as currentTimestamp.
		return DateFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Converts a timestamp into the format: "Hace X minutos"
	 * @param timestamp
	 */
	public static String getRelativeTimeString(String timestamp) {
		String ret = "";
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		try {
			Date d = f.parse(timestamp);
			long milliseconds = d.getTime();

			ret += DateUtils.getRelativeTimeSpanString(milliseconds, new Date().getTime(), DateUtils.MINUTE_IN_MILLIS);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
}

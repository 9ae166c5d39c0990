/*
 * Formats dates with SimpleDateFormat in the device's default locale and time zone, building a new
 * formatter per call so no instance is shared between threads.
 */
package com.selmevo.heytaxi.config;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static String formatNow() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static String formatCurrentDate(String format) {
        return format(new Date(), format);
    }

    public static String format(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }
}

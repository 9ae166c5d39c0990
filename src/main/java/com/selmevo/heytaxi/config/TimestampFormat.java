/*
 * Formats the current time to the second, with the day of month unpadded.
 */
package com.selmevo.heytaxi.config;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampFormat {
    public static String formatNow(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");
        return sdf.format(new Date());
    }
}

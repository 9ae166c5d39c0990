/*
 * Reads and writes ints and strings in one private preferences file, CONFIG_PREFERENCES, opened
 * through the application context so any context reaches the same file. Missing keys read as 0 for
 * ints and null for strings.
 */
package com.selmevo.heytaxi.usuario.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility to manage preferences.
 */
public class PreferenceUtils {
	public static int getInt(Context context, String propertyName) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getInt(propertyName, 0);
	}
	
	public static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences("CONFIG_PREFERENCES", Context.MODE_PRIVATE);
	}

	public static void putInt(Context context, String propertyName, int value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt(propertyName, value);
		// commit writes synchronously before returning, so a read right after sees the value.
		editor.commit();
	}
	public static void putString(Context context, String propertyName, String value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(propertyName, value);
		editor.commit();
	}

	public static String getString(Context context, String propertyName) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getString(propertyName, null);
	}

	public static void clearPreferences(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Removes every key, but only in this file.
		editor.clear();
		editor.commit();
	}

}

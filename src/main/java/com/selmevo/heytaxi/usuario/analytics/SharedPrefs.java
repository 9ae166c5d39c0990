/*
 * Static helpers that read and write one string in a named preferences file, opened private with
 * the multi-process flag.
 */
package com.selmevo.heytaxi.usuario.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static String getString(String prefsName, String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

        String returnValue = null;
        try {
            // Returns null when the key is absent or the read throws, for example when a
            // non-string value is stored under the key.
            returnValue = prefs.getString(key, null);
        } catch (Exception e) {
        }

        return returnValue;
    }

    public static void putString(String prefsName, String key, String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously; its success result is not checked.
        editor.commit();
    }
}

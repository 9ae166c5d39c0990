/*
 * Keeps the signed-in customer as a JSON string under the "current_user" preference, read and
 * written through the application context. saveCurrentUser stores it, getUserField reads single
 * fields back, and clearCurrentUser wipes the preferences.
 */
package com.selmevo.heytaxi.usuario.util;

import android.content.Context;
import android.util.Log;

import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {

	public static String getCurrentUser(Context context) {
		return PreferenceUtils.getString(CustomTaxiApp.getAppContext(),
				"current_user");
	}

	public static void saveCurrentUser(Context context, String result)
			throws JSONException {
		// Expects a body shaped like {"data":{"cliente":{...}}}; otherwise a JSONException
		// propagates and nothing is stored.
		JSONObject jobj = new JSONObject(result);
		JSONObject user = jobj.getJSONObject("data").getJSONObject("cliente");
		PreferenceUtils.putString(CustomTaxiApp.getAppContext(),
				"current_user", user.toString());
	}

	public static String getUserField(Context context, String field) {

		String result = null;

		// Any failure, such as no saved user or a missing field, is logged and yields null.
		try {
			String currentUser = UserSession.getCurrentUser(CustomTaxiApp
					.getAppContext());

			JSONObject userJson = new JSONObject(currentUser);
			result = userJson.getString(field);

		} catch (Exception e) {
			Log.e("getUserField", "Error de usuario:" + e.getMessage());
		}

		return result;
	}

	public static void clearCurrentUser(Context context) {
		PreferenceUtils.clearPreferences(CustomTaxiApp.getAppContext());
	}
}

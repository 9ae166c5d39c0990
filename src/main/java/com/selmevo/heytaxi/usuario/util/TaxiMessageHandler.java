/*
 * Dispatches taxi messages, delivered as a JSON string in an intent's "message" extra, to
 * TaxiServiceActivity by reading the inner "message" object and branching on its "code".
 */
package com.selmevo.heytaxi.usuario.util;

import android.content.Intent;
import android.util.Log;

import com.selmevo.heytaxi.usuario.activity.TaxiServiceActivity;

import org.json.JSONObject;

public class TaxiMessageHandler {

	/**
	 * Volatile so a change from another thread is seen; while true every message is dropped, as
	 * are intents marked local.
	 */
	public static volatile boolean ignoreMessages = false;
	
	/**
	 * Handles new taxi messages.
	 */
	public static void handleMessage(
			TaxiServiceActivity activity,
			Intent intent) {
		Log.d("TaxiServiceUrbanDelegateUtils", "opened NewIntent??? " + intent.getStringExtra("message"));
		boolean local = intent.getBooleanExtra("local", false);
		if (!ignoreMessages && !local) {
			
			try {
				if(intent.hasExtra("message")){
					JSONObject baseJson = new JSONObject(intent.getStringExtra("message")).getJSONObject("message");
					
						// Codes are compared as strings: "4" calls startGetNewTaxi, "12" and "7"
						// do nothing, "15" calls onDriverCancelled, and otherwise an
						// "eventualidad" object is shown. For example {"message":{"code":"15"}}
						// calls onDriverCancelled(null, "").
						if ("4".equals(baseJson.getString("code"))) {
						activity.startGetNewTaxi();
					}else
					if ("12".equals(baseJson.getString("code"))||"7".equals(baseJson.getString("code"))) {
					
					} else
					if("15".equals(baseJson.getString("code"))){
						activity.onDriverCancelled(null,"");
					}else
					if(baseJson.has("eventualidad")){
						activity.showTaxiDriverOnUi(baseJson.getJSONObject("eventualidad"));
					
					}

				}
			
			} catch (Exception e) {
				// Malformed JSON or a missing code is only logged.
				e.printStackTrace();
			}
		}
	}
	
}

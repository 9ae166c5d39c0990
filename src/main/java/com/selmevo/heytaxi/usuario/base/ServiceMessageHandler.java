/*
 * Routes real-time events, which arrive as String arrays in Message.obj, to the listeners held by
 * the CustomTaxiApp instance. Index 2 names the event and index 3 carries the payload, and arrays
 * with fewer than four elements are ignored.
 */
package com.selmevo.heytaxi.usuario.base;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ServiceMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		String[] data = (String[]) msg.obj;
		String type = null;

		if (data.length > 2) {
			type = data[2];
		}
		if (data.length > 3) {

			// Each event name is compared after trimming. An unmatched name or a null listener
			// drops the message.
			if (type.trim().equals("Event:client-driver-location-on-service")) {
				// launch listener with the driver location
				if (CustomTaxiApp.getInstance().locationListener != null) {
					CustomTaxiApp.getInstance().locationListener.onDriverLocation(data[3]);
				}
			}

			if (type.trim().equals("Event:client-new-service-response")) {
				// launch listener with the service response
				Log.d("CustomTaxiApp", "nueva carrera respuesta " + data[3]);
				if (CustomTaxiApp.getInstance().responseListener != null) {
					CustomTaxiApp.getInstance().responseListener.onNewServiceResponse(data[3]);
				}
			}

			if (type.trim().equals("Event:client-user-service-confirmed")) {
				Log.d("CustomTaxiApp", "nueva carrera respuesta " + data[3]);
				if (CustomTaxiApp.getInstance().responseListener != null) {
					CustomTaxiApp.getInstance().responseListener.onServiceConfirmed(data[3]);
				}
				Log.d(getClass().getName(), " triggerEvent: " + data[3]);
			}
		}
	}
}

/*
 * A UI-thread task that shows a centred error toast only while the activity is visible. It says
 * the connection failed when no network is active, and otherwise asks the user to try again.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.Activity;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

/**
 * Handle connectivity status
 */
class ConnectionStatusTask implements Runnable {
	final TaxiActivity taxiActivity;
	final Activity activity;
	ConnectionStatusTask(TaxiActivity taxiActivity, Activity activity) {
		this.taxiActivity = taxiActivity;
		this.activity = activity;
	}
	@Override
	public void run() {
		// Both branches show the centred error toast; only the message text differs.
		if (!taxiActivity.isNetworkAvailable()) {
			// visible is true only between TaxiActivity's onResume and onPause, so a paused screen
			// gets no toast.
			if (taxiActivity.visible) ToastUtils.showCenteredErrorToast(activity, taxiActivity.getString(R.string.connection_fail));
		} else {
			if (taxiActivity.visible) ToastUtils.showCenteredErrorToast(activity, taxiActivity.getString(R.string.general_tryagain_message));
		}
	}
}

/*
 * Dismiss hook that tears down the cancel flow. It closes the dialog and any showing cancelDialog,
 * clears notification 0 and sends the cancellation with flags true and false. An exception at any
 * step stops the remaining steps silently.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

import com.selmevo.heytaxi.usuario.util.NotificationHelper;

class ServiceDismissListener implements DialogInterface.OnDismissListener {

	final TaxiServiceActivity activity;

	ServiceDismissListener(TaxiServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		try {
			dialog.dismiss();
			if (activity.cancelDialog != null) {
				if (activity.cancelDialog.isShowing()) {
					activity.cancelDialog
							.dismiss();
				}
			}

			NotificationHelper
					.cancelNotification(
							activity.getApplicationContext(),
							0);
			activity.sendCancelService(true,
					false);
		} catch (Exception e) {
		}
	}
}

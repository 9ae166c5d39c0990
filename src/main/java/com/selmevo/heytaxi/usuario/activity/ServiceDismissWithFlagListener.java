/*
 * Same teardown as ServiceDismissListener: close both dialogs, clear notification 0, send the
 * cancellation. It differs only in the second argument to sendCancelService, which is true here.
 * Steps after a thrown exception are skipped, since the catch is empty.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

import com.selmevo.heytaxi.usuario.util.NotificationHelper;

class ServiceDismissWithFlagListener implements
		DialogInterface.OnDismissListener {

	final TaxiServiceActivity activity;

	ServiceDismissWithFlagListener(TaxiServiceActivity activity) {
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
					true);
		} catch (Exception e) {
		}
	}
}

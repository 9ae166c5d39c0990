/*
 * Handles the update dialog's "No" button by dismissing the activity's update dialog if it exists
 * and is showing. The dialog object stays stored, so showUpdateDialog can reuse it.
 */
package com.selmevo.heytaxi.usuario.base;

import android.content.DialogInterface;

/**
 * Close dialog listener
 */
class UpdateDismissClickListener implements DialogInterface.OnClickListener {
	final TaxiActivity activity;
	UpdateDismissClickListener(TaxiActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.updateDialog != null && activity.updateDialog.isShowing()) {
			activity.updateDialog.dismiss();
		}
	}
}

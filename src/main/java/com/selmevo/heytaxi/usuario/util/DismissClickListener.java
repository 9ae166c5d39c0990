/*
 * Closes the dialog it is attached to, whichever button is pressed; DialogUtils uses it for its
 * single accept button.
 */
package com.selmevo.heytaxi.usuario.util;

import android.content.DialogInterface;

/**
 * Listener that dismisses a dialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}

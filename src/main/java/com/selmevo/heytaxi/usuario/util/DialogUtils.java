/*
 * Builds the app's standard dialogs: an alert titled "HeyTaxi!" with one dismissing "Aceptar"
 * button, and a blocking progress dialog paired with a null-tolerant dismiss.
 */
package com.selmevo.heytaxi.usuario.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Utilities to construct dialogs.
 */
public class DialogUtils {

	public static Dialog createMessageDialog(Context context, String mensaje) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(mensaje).setTitle("HeyTaxi!");
		builder.setPositiveButton("Aceptar", new DismissClickListener());
		return builder.create();
	}

	/**
	 * Dismisses a progress dialog safely.
	 */
	public static void dismissSafely(ProgressDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Shows a progress dialog and returns it.
	 */
	public static ProgressDialog showProgress(Context context, String message) {
		// Indeterminate and not cancelable, so the back key cannot close it; the caller must
		// dismiss it, for instance with dismissSafely.
		return ProgressDialog.show(context, null, message, true, false, null);
	}
	
}

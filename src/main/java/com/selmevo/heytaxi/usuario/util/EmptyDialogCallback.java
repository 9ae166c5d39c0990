/*
 * No-op dialog callback passed by FacebookShareHelper.onActivityResult, so results are handed to
 * the helper while errors and completions are ignored.
 */
package com.selmevo.heytaxi.usuario.util;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

final class EmptyDialogCallback implements FacebookDialog.Callback {
	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	}
}

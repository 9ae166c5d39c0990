/*
 * Whenever its dialog is dismissed, by a button or otherwise, it calls
 * AssignedServiceActivity.cancelNotification with id 0.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final AssignedServiceActivity activity;

    DialogDismissListener(final AssignedServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.cancelNotification(0);
    }
}

/*
 * Dismiss hook for a service-message dialog: when the dialog closes, notification 0 is cancelled,
 * using the static TaxiServiceActivity.instance as context.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

import com.selmevo.heytaxi.usuario.util.NotificationHelper;

class MessageDismissListener implements DialogInterface.OnDismissListener {

    final ServiceMessageRunnable owner;

    MessageDismissListener(ServiceMessageRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        NotificationHelper.cancelNotification(TaxiServiceActivity.instance,
                0);
    }
}

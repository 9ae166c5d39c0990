/*
 * Button handler for the service-cancelled dialog: it clears notification 0, closes the activity's
 * own dialog if shown, then sends the cancellation with both flags false.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

import com.selmevo.heytaxi.usuario.util.NotificationHelper;

class ServiceCancelledClickListener implements DialogInterface.OnClickListener {

    final ServiceCancelledRunnable owner;

    ServiceCancelledClickListener(ServiceCancelledRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotificationHelper.cancelNotification(TaxiServiceActivity.instance,
                0);
        // This is activity.dialog, not the AlertDialog that ServiceCancelledRunnable builds; that
        // one closes itself on a button click.
        if (owner.activity.dialog != null && owner.activity.dialog.isShowing()) {
            owner.activity.dialog.dismiss();
        }
        // Both buttons lead to the same call; any other button stops after the two steps above.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                owner.activity.sendCancelService(false, false);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                owner.activity.sendCancelService(false, false);
                break;
        }
    }
}

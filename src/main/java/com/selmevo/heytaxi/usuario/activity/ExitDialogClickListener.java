/*
 * Button handler for an AssignedServiceActivity dialog: every click first cancels notification 0.
 * The positive and negative buttons then both call finishService(false, null), while any other
 * button only cancels the notification.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

/**
 * Exit activity handler
 */
class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final AssignedServiceActivity activity;

    ExitDialogClickListener(final AssignedServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // This runs before the switch, so it applies to every button value.
        activity.cancelNotification(0);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.finishService(false, null);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                activity.finishService(false, null);
                break;

            default:
                break;
        }
    }
}

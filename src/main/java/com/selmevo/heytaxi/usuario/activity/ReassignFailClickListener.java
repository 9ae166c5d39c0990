/*
 * Positive-button handler for an AssignedServiceActivity dialog: it ends the service through
 * finishService(false, ...), passing the assigned_service_on_reasigned_fail_message string. Other
 * buttons let the dialog close with no further action.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

import com.selmevo.heytaxi.usuario.R;

class ReassignFailClickListener implements DialogInterface.OnClickListener {

    final AssignedServiceActivity activity;

    ReassignFailClickListener(final AssignedServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.finishService(false, activity.getString(R.string.assigned_service_on_reasigned_fail_message));
                break;

            default:
                break;
        }
    }
}

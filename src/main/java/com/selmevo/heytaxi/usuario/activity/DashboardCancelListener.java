/*
 * Dialog button listener that just cancels the dialog it is attached to; onClick never touches the
 * held dashboard activity.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

class DashboardCancelListener implements DialogInterface.OnClickListener {
    final DashboardActivity activity;

    DashboardCancelListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

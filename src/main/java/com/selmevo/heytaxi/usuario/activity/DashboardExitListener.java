/*
 * Exit-confirmation dialog listener in which only the positive button acts: it stops the app's
 * node service and then ends the process.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;

class DashboardExitListener implements DialogInterface.OnClickListener {
    final DashboardActivity activity;

    DashboardExitListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            // Every other button does nothing.
            case DialogInterface.BUTTON_POSITIVE:
                // The service must be stopped before System.exit(0), because exit terminates the
                // process and no later code runs.
                CustomTaxiApp app = CustomTaxiApp.getInstance();
                app.stopNodeService();
                System.exit(0);
            default:
        }
    }
}

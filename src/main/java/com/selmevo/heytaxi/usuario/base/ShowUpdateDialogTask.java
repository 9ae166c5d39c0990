/*
 * Runnable wrapper around TaxiActivity.showUpdateDialog for the stored activity, so the dialog can
 * be posted to a thread such as the UI thread.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.Activity;

class ShowUpdateDialogTask implements Runnable {
    final Activity activity;
    final TaxiActivity taxiActivity;

    ShowUpdateDialogTask(TaxiActivity taxiActivity, Activity activity) {
        this.taxiActivity = taxiActivity;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.taxiActivity.showUpdateDialog(this.activity);
    }
}

package com.selmevo.heytaxi.usuario.activity;

import android.util.Log;

/**
 * UI-thread callback that logs the event and shows the reassignment-failure state on the activity.
 */
class ServiceCanceledRunnable implements Runnable {

    final TaxiServiceActivity activity;

    ServiceCanceledRunnable(TaxiServiceActivity aTaxiServiceActivity) {
        this.activity = aTaxiServiceActivity;
    }

    @Override
    public void run() {
        Log.d("TaxiServiceActivity", "opened fired when taxi service canceled I");
        activity.showReassignedFailure();
    }
}

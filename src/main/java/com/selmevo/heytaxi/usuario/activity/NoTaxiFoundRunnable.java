/*
 * Runnable that logs and then calls showReassignedFailure on the taxi service activity.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.util.Log;

class NoTaxiFoundRunnable implements Runnable {

    final TaxiServiceActivity activity;

    NoTaxiFoundRunnable(TaxiServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("TaxiServiceActivity", "opened fired when taxi service canceled I");
        activity.showReassignedFailure();
    }
}

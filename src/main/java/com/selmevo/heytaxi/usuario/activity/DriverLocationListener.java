/*
 * Receives driver location updates as a string, logs each one and hands it to the activity's
 * current service fragment.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.util.Log;

class DriverLocationListener implements com.selmevo.heytaxi.usuario.listeners.DriverLocationListener {

    final TaxiServiceActivity activity;

    DriverLocationListener(TaxiServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDriverLocation(String automovil) {
        Log.d("TaxiServiceActivity", "onDriverLocationOnService : "
                + automovil);
        // Until a CurrentServiceFragment has been assigned, updates are logged and then dropped.
        if (null != activity.currentServiceFragment) {
            activity.currentServiceFragment.updateDriverLocation(
                    automovil);
        }
    }
}

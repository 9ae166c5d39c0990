/*
 * Callback adapter whose only override, onStart, makes the activity show its no-taxi-found state.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.util.SimpleCallbacks;

class ServiceStatusCallback extends SimpleCallbacks {

    final TaxiServiceActivity activity;

    ServiceStatusCallback(TaxiServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showNoTaxiFound();
    }
}

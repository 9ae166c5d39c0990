/*
 * Installs a new CurrentServiceFragment with the given arguments in the activity's service
 * placeholder, replacing whatever fragment was there; any exception is swallowed.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.fragments.service.CurrentServiceFragment;

class ShowCurrentServiceFragmentRunnable implements Runnable {

    final TaxiServiceActivity activity;
    final Bundle arguments;

    ShowCurrentServiceFragmentRunnable(TaxiServiceActivity activity,
                                       Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        try {
            // Assigned to the activity before the transaction, so location updates and the boarded
            // state reach the new fragment; the field is set even if the transaction later fails.
            activity.currentServiceFragment = new CurrentServiceFragment();
            activity.currentServiceFragment.setArguments(
                    arguments);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction
                    .replace(R.id.taxi_service_placeholder_view,
                            activity.currentServiceFragment);
            // Allows the commit after the activity state was saved, at the cost of this change
            // possibly being lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }
}

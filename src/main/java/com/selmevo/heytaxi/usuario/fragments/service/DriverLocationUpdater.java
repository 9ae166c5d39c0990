/*
 * Applies one driver-location JSON message to CurrentServiceFragment on the UI thread. It reads
 * latitud and longitud and, for a real fix, moves or creates the driver marker; a zero coordinate
 * is treated as lost GPS. Because of the fragment's driverLocated flag, the no-GPS dialog and
 * notification fire once for each loss rather than on every update.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.NotificationHelper;

import org.json.JSONObject;

class DriverLocationUpdater implements Runnable {

    final CurrentServiceFragment fragment;
    final String locationJson;

    DriverLocationUpdater(CurrentServiceFragment fragment, String locationJson) {
        this.fragment = fragment;
        this.locationJson = locationJson;
    }

    @Override
    public void run() {
        try {
            // Fetches the map again when onMapReady found none.
            if (fragment.googleMap == null)
                fragment.googleMap = fragment.mapFragment.getMap();
            JSONObject json = new JSONObject(locationJson);
            LatLng position = new LatLng(json.getDouble("latitud"), json.getDouble("longitud"));
            if (fragment.driverMarker == null) {
                // The marker is created even for a zero position, in which case the else branch
                // below removes it straight away.
                fragment.driverMarker = fragment.googleMap.addMarker(new MarkerOptions()
                        .position(position)
                        .title(fragment.getString(R.string.assigned_service_driverpointer_text))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.assignedservice_taxi_pointer)));
            }
            // If either coordinate is exactly 0.0, the update counts as having no fix.
            if (position.latitude != 0.0 && position.longitude != 0.0) {
                if (fragment.noTaxiDialog != null && fragment.noTaxiDialog.isShowing()) {
                    fragment.noTaxiDialog.dismiss();
                }
                fragment.driverMarker.setPosition(position);
                fragment.driverLocated = true;
            } else {
                fragment.driverMarker.remove();
                fragment.driverMarker = null;
                // Example: updates that are valid, zero, zero, valid, zero raise the notice on the
                // second and fifth only, because only a valid fix sets the flag again.
                if (fragment.driverLocated) {
                    fragment.driverLocated = false;
                    if (fragment.noTaxiDialog != null && fragment.noTaxiDialog.isShowing()) {
                        fragment.noTaxiDialog.dismiss();
                    }
                    NotificationHelper.showDefaultNotification(fragment.getActivity());
                    fragment.noTaxiDialog = DialogUtils.createMessageDialog(fragment.getActivity(), fragment.getString(R.string.assigned_service_no_taxi_gps_text));
                    fragment.noTaxiDialog.show();
                }
            }

            // The camera is refit after each update unless the user has zoomed.
            if (!fragment.userZoomed)
                fragment.moveCameraToFit(true);
        } catch (Exception e) {
            // Any failure, such as malformed JSON or a map that is still null, is printed and that
            // update is dropped.
            e.printStackTrace();
        }
    }
}

/*
 * Geocode task for the dashboard that casts its result to JSONArray and hands it to showAddress.
 * That method runs the inherited display logic, then shows the dashboard's address popup, if one
 * exists, below dropdownAnchor with zero offsets.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.view.View;
import android.widget.Button;

import com.selmevo.heytaxi.usuario.networking.GeocodeTask;

import org.json.JSONArray;

class InitialCenterDropdownTask extends GeocodeTask {
    final DashboardActivity activity;

    @Override
    protected void showAddress(JSONArray addresses) {
        super.showAddress(addresses);
        if (this.activity.addressPopup != null) {
            this.activity.addressPopup.showAsDropDown(this.activity.dropdownAnchor, 0, 0);
        }

    }

    InitialCenterDropdownTask(DashboardActivity activity, DashboardActivity host, View view, Button button) {
        super(host, view, button);
        this.activity = activity;
    }

    /**
     * This does not call the superclass onPostExecute, so the override of showAddress is the only
     * handling of the result.
     */
    @Override
    protected void onPostExecute(Object result) {
        this.showAddress((JSONArray)result);
    }
}

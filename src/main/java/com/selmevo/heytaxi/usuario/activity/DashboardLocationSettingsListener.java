/*
 * Dialog listener that, whatever button is pressed, starts the system screen for the
 * LOCATION_SOURCE_SETTINGS intent action from the dashboard.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DashboardLocationSettingsListener implements DialogInterface.OnClickListener {
    final DashboardActivity activity;

    DashboardLocationSettingsListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.activity.startActivity(intent);
    }
}

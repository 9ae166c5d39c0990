/*
 * Click handler that closes the DashboardActivity's address popup; the null check makes a click
 * harmless when no popup has been created.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.view.View;

class DashboardDismissListener implements View.OnClickListener {

    final DashboardActivity dashboard;

    DashboardDismissListener(final DashboardActivity targetDashboard) {
        this.dashboard = targetDashboard;
    }

    @Override
    public void onClick(View v) {
        if (dashboard.addressPopup != null) {
            dashboard.addressPopup.dismiss();
        }
    }
}

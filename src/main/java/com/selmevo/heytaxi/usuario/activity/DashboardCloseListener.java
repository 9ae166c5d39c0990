/*
 * Click handler that turns the dashboard's address hint off and dismisses the address popup if
 * there is one; the null check lets it run before the popup exists.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.view.View;

class DashboardCloseListener implements View.OnClickListener {
    final DashboardActivity activity;

    DashboardCloseListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.updateAddressHint(false);
        if(this.activity.addressPopup != null) {
            this.activity.addressPopup.dismiss();
        }

    }
}

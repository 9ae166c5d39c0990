/*
 * Button handler for an AssignedServiceActivity dialog: the positive button records an analytics
 * event and then calls onCloseServiceClick with a null view.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

class BackPressedDialogListener implements DialogInterface.OnClickListener {

    final AssignedServiceActivity activity;

    BackPressedDialogListener(final AssignedServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.trackEvent("onBackPressed", "buttonBack:closeView");
                activity.onCloseServiceClick(null);
                break;

            // Negative, neutral and any other button values do nothing, so the dialog just closes.
            default:
                break;
        }
    }
}

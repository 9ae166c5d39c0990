/*
 * Positive-button handler for a ChangePasswordActivity dialog: it records the "onSaveClick"
 * analytics event before calling savePassword, and any other button does nothing.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

class ChangePasswordSaveListener implements DialogInterface.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordSaveListener(final ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE :
                activity.trackEvent("onSaveClick", "button:updateUser");
                activity.savePassword();
                break;

            default :
                break;
        }
    }
}

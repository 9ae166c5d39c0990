/*
 * Confirmation-dialog listener for saving the profile: the positive button logs an analytics event
 * and then calls updateUser on the edit-profile activity.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

class EditProfileSaveListener implements DialogInterface.OnClickListener {
    final EditProfileActivity activity;

    EditProfileSaveListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            // Saves only on BUTTON_POSITIVE; other buttons fall through and do nothing.
            case DialogInterface.BUTTON_POSITIVE:
                // Tracking comes first, so the click is already logged if updateUser throws.
                this.activity.trackEvent("onSaveClick", "button:updateUser");
                this.activity.updateUser();
        }
    }
}

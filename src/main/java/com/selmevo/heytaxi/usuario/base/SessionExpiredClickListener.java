/*
 * Handles the button of the session-expired dialog. It resets the push client, clears the stored
 * user, ends TaxiActivity with result code 20, and then starts LoginActivity from the activity
 * held by the UnauthorizedCallback reached through parent.parent.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.selmevo.heytaxi.usuario.activity.LoginActivity;
import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.usuario.util.UserSession;

class SessionExpiredClickListener implements DialogInterface.OnClickListener {
    final ShowSessionExpiredDialogTask parent;

    SessionExpiredClickListener(ShowSessionExpiredDialogTask dialogTask) {
        this.parent = dialogTask;
    }

    private void logout(String token, Activity activity) {
        PusherClient.getInstance().reset();
        UserSession.clearCurrentUser(activity);
        // The result is set before finish so that whoever started TaxiActivity receives code 20.
        this.parent.parent.taxiActivity.setResult(20, null);
        this.parent.parent.taxiActivity.finish();
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // Logout runs first, so the session is already cleared when the login screen opens.
        logout(this.parent.parent.token, this.parent.parent.activity);
        Intent intent = new Intent(this.parent.parent.activity, LoginActivity.class);
        this.parent.parent.activity.startActivity(intent);
    }
}

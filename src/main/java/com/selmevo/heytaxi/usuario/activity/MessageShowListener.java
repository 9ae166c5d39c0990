/*
 * Show hook for a service-message dialog: once the dialog is on screen, it posts a status-bar
 * warning notification with the app name as title and the JSON "message" text as body.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.NotificationHelper;

class MessageShowListener implements DialogInterface.OnShowListener {

    final ServiceMessageRunnable owner;

    MessageShowListener(ServiceMessageRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A missing "message" key throws JSONException, which is caught here; the dialog stays up
        // without a notification.
        try {
            NotificationHelper
                    .buildNotification(TaxiServiceActivity.instance,
                            owner.activity.getString(R.string.app_name),
                            owner.messageJson.getString("message"),
                            android.R.drawable.stat_sys_warning);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

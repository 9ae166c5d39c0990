/*
 * Shows a message pushed for the current service. It replaces any open activity dialog with a
 * message dialog, posts a notification while that dialog is visible and removes it when the dialog
 * closes, then brings TaxiServiceActivity to the front. The JSON must hold a "message" string;
 * without it nothing is shown or launched.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.PendingIntent;
import android.content.Intent;

import com.selmevo.heytaxi.usuario.util.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceMessageRunnable implements Runnable {

    final TaxiServiceActivity activity;
    final JSONObject messageJson;

    ServiceMessageRunnable(TaxiServiceActivity activity,
                           JSONObject messageJson) {
        this.activity = activity;
        this.messageJson = messageJson;
    }

    /**
     * Fired when a message service is received
     */
    @Override
    public void run() {
        // Only one dialog is kept in activity.dialog; the old one is closed before the field is
        // overwritten so it is not left on screen.
        if (activity.dialog != null) {
            if (activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }

        }
        try {
            activity.dialog = DialogUtils
                    .createMessageDialog(
                            TaxiServiceActivity.instance,
                            ""
                                    + messageJson.getString("message"));
            // Listeners are attached before show so that onShow fires for this showing.
            activity.dialog
                    .setOnDismissListener(new MessageDismissListener(this));
            activity.dialog.setOnShowListener(new MessageShowListener(
                    this));

            activity.dialog.show();

            Intent notificationIntent = new Intent(activity
                    .getApplicationContext(), TaxiServiceActivity.class);
            notificationIntent
                    .addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("local", true);
            // Same relaunch as in the cancellation flow: FLAG_CANCEL_CURRENT replaces an earlier
            // request-code-0 pending intent, so the one sent carries the "local" extra.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(activity.getApplicationContext(),
                            0, notificationIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
            try {
                pendingIntent
                        .send(activity.getApplicationContext(), 0,
                                notificationIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {

        }
    }
}

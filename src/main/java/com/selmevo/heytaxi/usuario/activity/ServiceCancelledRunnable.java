/*
 * Reacts to a cancelled service: it posts a warning notification with the given message, shows an
 * accept dialog and brings TaxiServiceActivity to the front through a PendingIntent. The accept
 * button is handled by ServiceCancelledClickListener, which sends the cancellation. Nothing at all
 * happens when the activity is already finishing.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.NotificationHelper;

class ServiceCancelledRunnable implements Runnable {

    final TaxiServiceActivity activity;
    final String message;

    ServiceCancelledRunnable(TaxiServiceActivity activity,
                             String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Fired when a service is cancelled
     */
    @Override
    public void run() {
        // Notification, dialog and relaunch are all skipped together once the activity is
        // finishing.
        if (!activity.isFinishing()) {
            Log.d("TaxiService", "opened Fired when Service is cancelled");
            NotificationHelper
                    .buildNotification(TaxiServiceActivity.instance,
                            activity.getString(R.string.app_name),
                            message, android.R.drawable.stat_sys_warning);
            // Wired only to the positive button; this dialog has no negative button.
            ServiceCancelledClickListener listener = new ServiceCancelledClickListener(this);

            try {
                AlertDialog dialog = new AlertDialog.Builder(
                        TaxiServiceActivity.instance)
                        .setMessage(message)
                        .setPositiveButton(
                                activity.getString(R.string.general_accept_message),
                                listener).create();
                // Outside touches do not dismiss it; the accept button is the path that reaches
                // the listener.
                dialog.setCanceledOnTouchOutside(false);
                // Checked again right before show, since showing a dialog on a finishing activity
                // can fail.
                if (!activity.isFinishing())
                    dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The intent is launched right away through a PendingIntent, so the service screen
            // comes forward even from the background, and even when the dialog failed.
            Intent notificationIntent = new Intent(activity
                    .getApplicationContext(),
                    TaxiServiceActivity.class);
            notificationIntent
                    .addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("local", true);
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 for this
            // activity, so the one sent carries the current extras.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(
                            activity.getApplicationContext(),
                            0,
                            notificationIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
            try {
                // Send failures, such as a cancelled pending intent, are printed and ignored.
                pendingIntent.send(
                        activity.getApplicationContext(), 0,
                        notificationIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

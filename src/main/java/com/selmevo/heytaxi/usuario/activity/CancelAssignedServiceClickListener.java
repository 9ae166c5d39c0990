/*
 * Cancels an assigned ride when the dialog's positive button is pressed. It shows a blocking
 * progress dialog, stops the wait countdown, and builds a CancelServiceData from the activity's
 * ride id, user token and optional location. It then starts a CancelServiceTask, passing itself so
 * the task can reach the activity. The positive path sets the activity's ignoreNewIntents flag,
 * and the negative button only clears it. The view field only decides whether the analytics event
 * is recorded.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.model.CancelServiceData;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.DateFormatUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

class CancelAssignedServiceClickListener implements DialogInterface.OnClickListener {
    final AssignedServiceActivity activity;
    final View view;

    CancelAssignedServiceClickListener(final AssignedServiceActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE :
                // The event is recorded only when a view was given to the constructor.
                if (view != null) {
                    activity.trackEvent("onCancelServiceClick", "button:cancelService");
                }
                // The dialog is indeterminate and not cancelable, so the user cannot dismiss it;
                // CancelServiceTask dismisses it when the request returns.
                activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.general_wait_message), true, false, null);
                activity.ignoreNewIntents = true;
                if (activity.paused) {
                    activity.progressDialog.show();
                }
                // Setting active also makes a running WaitTimeoutTask cancel itself on its next
                // one-second tick, even one no longer referenced here.
                activity.active = true;
                // The wait task is stopped before cancelling so it cannot act on a service that is
                // being cancelled.
                if ((activity.waitTimeoutTask != null) && (!activity.waitTimeoutTask.isCancelled())) {
                    activity.waitTimeoutTask.cancel(true);
                    activity.waitTimeoutTask = null;
                }

                final CancelServiceData cancelData = new CancelServiceData();
                cancelData.rideId = activity.serviceId;
                cancelData.dateTime = DateFormatUtils.currentTimestamp();
                cancelData.eventId = "8";
                cancelData.userToken = UserSession.getUserField(activity, "user_token");
                // Without a known location, the coordinates stay unset on the request.
                if (activity.currentLocation != null) {
                    cancelData.latitude = String.valueOf(activity.currentLocation.getLatitude());
                    cancelData.longitude = String.valueOf(activity.currentLocation.getLongitude());
                }
                final RequestData request = new RequestData();
                request.methodKey = "API_USER_CANCEL_SERVICE";
                (new CancelServiceTask(this, request)).execute(cancelData);
                break;

            case DialogInterface.BUTTON_NEGATIVE :
                activity.ignoreNewIntents = false;
                break;
        }
    }

}

/*
 * Counts down in the background for about 50 seconds while the activity's wait dialog is up. If
 * the activity's active flag becomes true, or the task is cancelled from outside, the countdown
 * stops and onCancelled only dismisses the wait dialog. If the countdown runs out, finishAfterWait
 * dismisses the dialog, records an analytics event and calls showReassignFailure.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.os.AsyncTask;

class WaitTimeoutTask extends AsyncTask<Void, Void, Void> {


    final AssignedServiceActivity activity;


    WaitTimeoutTask(AssignedServiceActivity activity) {
        this.activity = activity;
    }
    @Override
    protected Void doInBackground(final Void... params) {
        // The value is in milliseconds: each loop takes 1000 off and sleeps one second, so 50000
        // gives at most 50 ticks.
        int timeout = 50000;

        // A cancelled countdown stops, so it does not hold AsyncTask's serial executor;
        // onCancelled then replaces onPostExecute.
        while (timeout > 0 && !isCancelled()) {
            timeout -= 1000;
            if (activity.active) {
                cancel(true);
            }
            try {
                Thread.sleep(1000);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void onPreExecute() {
    }

    public void onPostExecute(final Void result) {
        finishAfterWait(result);
    }

    public void onCancelled(final Void result) {
        dismissProgress(result);
    }

    public void dismissProgress(final Void result) {
        if (activity.waitDialog != null) {
            activity.waitDialog.dismiss();}
    }

    public void finishAfterWait(final Void result) {
        if (activity.waitDialog != null) {
            activity.waitDialog.dismiss();
        }
        activity.trackEvent("onPostExecute", "cancelAndFinishActivity");
        activity.showReassignFailure();
    }
}

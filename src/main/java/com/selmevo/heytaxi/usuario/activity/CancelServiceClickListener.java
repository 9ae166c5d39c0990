/*
 * Dialog click handler that, on the positive button only, stops the activity's new-taxi timer,
 * cancels a still-running findTaxiTask and then asks the activity to send the service
 * cancellation; any other button does nothing.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.DialogInterface;

class CancelServiceClickListener implements DialogInterface.OnClickListener {

    final TaxiServiceActivity activity;

    CancelServiceClickListener(TaxiServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.purgeGetNewTaxiTimer();
                // cancel(true) may interrupt the task's thread; the isCancelled check skips a
                // second cancel on a task that is already stopped.
                if (activity.findTaxiTask != null
                        && !activity.findTaxiTask.isCancelled())
                    activity.findTaxiTask
                            .cancel(true);
                activity.sendCancelService(true, false);
                break;

        }
    }
}

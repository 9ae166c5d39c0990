/*
 * Timer task that, when fired, hops from the Timer's background thread to the UI thread to show
 * the try-again state.
 */
package com.selmevo.heytaxi.usuario.activity;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final TaxiServiceActivity activity;

    RefreshTimerTask(TaxiServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // showTryAgain changes views, which Android allows only on the UI thread, so it goes
        // through RefreshRunnable.
        activity.runOnUiThread(new RefreshRunnable(this));
    }
}

/*
 * Runnable that, only if the dashboard's Play Services check passes, connects the location client
 * when one exists and then checks whether GPS is enabled. A failed check skips both steps.
 */
package com.selmevo.heytaxi.usuario.activity;

class DashboardLocationRunnable implements Runnable {
    final DashboardActivity activity;

    DashboardLocationRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(this.activity.checkPlayServices()) {
            if(this.activity.locationClient != null) {
                this.activity.locationClient.connect();
            }
            this.activity.checkGpsEnabled();
        }

    }
}

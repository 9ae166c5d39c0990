/*
 * Wraps the dashboard's initializeMap call in a Runnable so map setup can be scheduled instead of
 * called directly.
 */
package com.selmevo.heytaxi.usuario.activity;

class DashboardInitMapRunnable implements Runnable {
    final DashboardActivity activity;

    DashboardInitMapRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.initializeMap();
    }
}

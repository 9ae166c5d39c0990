package com.selmevo.heytaxi.usuario.activity;

class DashboardPollRunnable implements Runnable {
    final DashboardActivity activity;

    DashboardPollRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.initializeMap();
    }
}

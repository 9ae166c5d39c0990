package com.selmevo.heytaxi.usuario.activity;

/**
 * UI-thread half of the refresh timer, which shows the activity's try-again state.
 */
class RefreshRunnable implements Runnable {

    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask aRefreshTimerTask) {
        this.task = aRefreshTimerTask;
    }

    @Override
    public void run() {
        task.activity
                .showTryAgain();
    }
}

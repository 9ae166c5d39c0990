/*
 * UI-thread half of RefreshTimerTask: reaches the activity through the task and calls
 * showTryAgain.
 */
package com.selmevo.heytaxi.usuario.activity;

class RefreshRunnable implements Runnable {

    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity
                .showTryAgain();
    }
}

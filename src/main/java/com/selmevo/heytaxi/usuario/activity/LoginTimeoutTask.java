/*
 * Timer callback that cancels and nulls the login activity's timeoutTimer on the timer thread,
 * then posts LoginTimeoutRunnable with runOnUiThread for the UI work.
 */
package com.selmevo.heytaxi.usuario.activity;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask {
    final LoginActivity activity;

    LoginTimeoutTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.timeoutTimer.cancel();
        this.activity.timeoutTimer = null;
        this.activity.runOnUiThread(new LoginTimeoutRunnable(this));
    }
}

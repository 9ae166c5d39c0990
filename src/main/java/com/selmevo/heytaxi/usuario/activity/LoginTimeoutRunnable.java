/*
 * UI-thread half of the login timeout: it ends the current login attempt on the activity and, if
 * errors are enabled, shows a try-again toast. LoginTimeoutTask posts it after dropping the timer.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

class LoginTimeoutRunnable implements Runnable {
    final LoginTimeoutTask task;

    LoginTimeoutRunnable(LoginTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.endLoginAttempt();
        if(this.task.activity.showErrors) {
            ToastUtils.showErrorToast(this.task.activity, this.task.activity.getString(R.string.general_tryagain_message));
        }

    }
}

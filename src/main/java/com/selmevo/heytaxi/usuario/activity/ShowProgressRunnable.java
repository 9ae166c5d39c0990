/*
 * Shows an indeterminate, untitled wait dialog on the sign-up screen and stores it in
 * loadingDialog, where SignUpTask later dismisses it.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.ProgressDialog;

import com.selmevo.heytaxi.usuario.R;

class ShowProgressRunnable implements Runnable {

    final SignUpActivity activity;

    ShowProgressRunnable(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }

    @Override
    public void run() {
        this.activity.loadingDialog = ProgressDialog
                .show(this.activity,
                      "",
                      this.activity.getString(R.string.general_wait_message),
                      true);
    }
}

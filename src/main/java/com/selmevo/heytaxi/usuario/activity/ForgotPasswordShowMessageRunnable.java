/*
 * Switches the forgot-password screen from its form to its success view and paints the background
 * black. ForgotPasswordTask posts it with runOnUiThread after setting the message text.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.graphics.Color;
import android.view.View;

class ForgotPasswordShowMessageRunnable implements Runnable {
    final ForgotPasswordTask task;

    ForgotPasswordShowMessageRunnable(ForgotPasswordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.formView.setVisibility(View.GONE);
        this.task.activity.successView.setVisibility(View.VISIBLE);
        this.task.activity.backgroundView.setBackgroundColor(Color.BLACK);
    }
}

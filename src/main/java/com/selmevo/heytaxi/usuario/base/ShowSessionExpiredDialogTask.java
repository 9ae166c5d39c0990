/*
 * Runnable that UnauthorizedCallback posts to the UI thread; it shows a dialog asking the user to
 * sign in again.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.AlertDialog;

class ShowSessionExpiredDialogTask implements Runnable {
    final UnauthorizedCallback parent;

    ShowSessionExpiredDialogTask(UnauthorizedCallback unauthorizedCallback) {
        this.parent = unauthorizedCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
        builder.setMessage("Estimado Usuario, por favor ingrese a su cuenta nuevamente. Gracias!");
        // Back and outside taps cannot close it, so the only way out is the button, whose listener
        // logs the user out.
        builder.setCancelable(false);
        builder.setPositiveButton("De acuerdo!", new SessionExpiredClickListener(this));
        builder.create().show();
    }
}

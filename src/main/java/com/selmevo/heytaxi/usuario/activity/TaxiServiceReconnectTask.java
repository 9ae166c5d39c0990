package com.selmevo.heytaxi.usuario.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.util.UserSession;

/**
 * Background reconnect that keeps calling the Pusher client's start with the stored token while a
 * progress dialog is shown.
 */
class TaxiServiceReconnectTask extends AsyncTask<Void, Void, Void> {

    ProgressDialog progressDialog;
    final TaxiServiceActivity activity;

    TaxiServiceReconnectTask(TaxiServiceActivity activity) {
        this.activity = activity;
    }

    protected Void reconnectLoop(Void... v) {

        // A do-while, so at least one attempt is made. It repeats once a second until
        // subscribed becomes true: each attempt posts the client's state to the main thread.
        do {
            String userToken = UserSession.getUserField(
                    CustomTaxiApp
                            .getAppContext(),
                    "user_token");
            // When no Pusher instance exists, the loop spins without attempting a connection.
            if (PusherClient.getInstance() != null)
                PusherClient
                        .getInstance()
                        .start(userToken,
                                TaxiServiceActivity.instance);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        } while (!activity.subscribed);
        return null;
    }

    protected void hideProgress(Void result) {
        // Runs the base AsyncTask post-execute before the dialog is dismissed.
        super.onPostExecute(result);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return reconnectLoop(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        hideProgress(result);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the shared activity instance before the loop starts. A null instance would make
        // this call fail.
        progressDialog = ProgressDialog
                .show(TaxiServiceActivity.instance,
                        "HeyTaxi!", "Reconectando");
    }
}

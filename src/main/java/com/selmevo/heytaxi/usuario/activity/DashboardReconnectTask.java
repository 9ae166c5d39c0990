/*
 * Reconnects the dashboard's push client. onPreExecute shows a progress dialog, doInBackground
 * restarts the PusherClient with the stored user token until the activity's subscribed flag is
 * true, and onPostExecute opens the service confirmation or shows a failure toast before
 * dismissing the dialog. The subscribed flag belongs to the activity and is read from both the
 * worker and UI threads.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

class DashboardReconnectTask extends AsyncTask<Void, Void, Void> {
    final DashboardActivity activity;
    ProgressDialog progressDialog;

    DashboardReconnectTask(DashboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls start again and again until subscribed turns true; there is no retry limit or delay,
     * so the loop spins while the flag stays false.
     */
    protected Void pollConnection(Void... params) {
        // Keep reconnecting until the activity reports the flag as set
        do {
            // The token is read again on every pass, so a token stored while the loop is running
            // gets used.
            String userToken = UserSession.getUserField(CustomTaxiApp.getAppContext(), "user_token");
            PusherClient.getInstance().start(userToken, this.activity);
        } while(!this.activity.subscribed);

        return null;
    }

    protected void onConnectionResult(Void result) {
        super.onPostExecute(result);
        // The confirmation opens when subscribed is true or node service is skipped. Otherwise the
        // failure toast appears, and only while the activity is resumed.
        if(!this.activity.subscribed && !CustomTaxiApp.skipNodeService) {
            if(this.activity.resumed) {
                ToastUtils.showErrorToast(this.activity, this.activity.getString(R.string.connection_fail));
            }
        } else {
            this.activity.openConfirmService(true);
        }

        if(progressDialog != null) {
            progressDialog.dismiss();
        }

    }


    @Override
    protected Void doInBackground(Void... params) {
        return pollConnection(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onConnectionResult(result);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(this.activity, "HeyTaxi!", "Reconectando");
    }
}

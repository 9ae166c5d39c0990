/*
 * Response callback that reacts only to HTTP 401 by showing the session-expired dialog. The dialog
 * task and its click listener read this object's activity, token and TaxiActivity through their
 * parent fields.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.Activity;

import org.apache.http.HttpResponse;

class UnauthorizedCallback implements ResponseCallback {
    final Activity activity;
    final String token;
    final TaxiActivity taxiActivity;

    UnauthorizedCallback(TaxiActivity taxiActivity, Activity activity, String token) {
        this.taxiActivity = taxiActivity;
        this.activity = activity;
        this.token = token;
    }

    @Override // com.selmevo.heytaxi.usuario.base.ResponseCallback
    public void onResponse(HttpResponse httpResponse) {
        if (httpResponse.getStatusLine().getStatusCode() == 401) {
            // Dialogs must be shown on the UI thread, hence runOnUiThread; any other status code
            // does nothing.
            this.activity.runOnUiThread(new ShowSessionExpiredDialogTask(this));
        }
    }

    @Override // com.selmevo.heytaxi.usuario.base.ResponseCallback
    public void onFinish() {
    }
}

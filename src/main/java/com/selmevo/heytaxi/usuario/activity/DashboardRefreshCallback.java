/*
 * Response callback that works only in onFinish: if the dashboard is resumed, it shows the
 * connection status, passing the dashboard's own activity field. onResponse ignores the response.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.base.ResponseCallback;

import org.apache.http.HttpResponse;

class DashboardRefreshCallback implements ResponseCallback {
    final DashboardActivity activity;

    @Override
    public void onFinish() {
        if(this.activity.resumed) {
            this.activity.showConnectionStatus(this.activity.activity);
        }

    }

    @Override
    public void onResponse(HttpResponse response) {
    }

    DashboardRefreshCallback(DashboardActivity activity) {
        this.activity = activity;
    }
}

/*
 * Response callback that ignores what the response contains and, once it arrives, starts
 * TaxiActivity.checkAppVersion for the stored activity with the flag false and the wrapped
 * callback, which lets a request chain into a version check.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.Activity;

import org.apache.http.HttpResponse;

/**
 * Same behaviour as ForcedVersionCheckCallback: any response triggers a non-forced version check
 * with the wrapped callback.
 */
class FirstVersionCheckCallback implements ResponseCallback {
    final Activity activity;
    final ResponseCallback callback;
    final TaxiActivity taxiActivity;

    FirstVersionCheckCallback(TaxiActivity taxiActivity, Activity activity, ResponseCallback responseCallback) {
        this.taxiActivity = taxiActivity;
        this.activity = activity;
        this.callback = responseCallback;
    }

    @Override // com.selmevo.heytaxi.usuario.base.ResponseCallback
    public void onResponse(HttpResponse httpResponse) {
        // The response is never read here, and the wrapped callback is not called directly but
        // handed on to checkAppVersion.
        this.taxiActivity.checkAppVersion(this.activity, false, this.callback);
    }

    /**
     * Completion does nothing, so the chain goes on only through onResponse.
     */
    @Override // com.selmevo.heytaxi.usuario.base.ResponseCallback
    public void onFinish() {
    }
}

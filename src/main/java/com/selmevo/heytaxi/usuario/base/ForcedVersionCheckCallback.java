/*
 * Response callback that, whatever the response holds, calls TaxiActivity.checkAppVersion with the
 * stored activity, the flag false and the wrapped callback.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.Activity;

import org.apache.http.HttpResponse;

/**
 * It holds no state besides the three references set once in the constructor.
 */
class ForcedVersionCheckCallback implements ResponseCallback {
    final Activity activity;
    final ResponseCallback callback;
    final TaxiActivity taxiActivity;

    ForcedVersionCheckCallback(TaxiActivity taxiActivity, Activity activity, ResponseCallback responseCallback) {
        this.taxiActivity = taxiActivity;
        this.activity = activity;
        this.callback = responseCallback;
    }

    @Override // com.selmevo.heytaxi.usuario.base.ResponseCallback
    public void onResponse(HttpResponse httpResponse) {
        this.taxiActivity.checkAppVersion(this.activity, false, this.callback);
    }

    @Override // com.selmevo.heytaxi.usuario.base.ResponseCallback
    public void onFinish() {
    }
}

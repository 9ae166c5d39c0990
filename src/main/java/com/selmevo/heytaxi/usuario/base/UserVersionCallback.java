/*
 * Reads the user app version from a JSON response and saves it in preferences under
 * user_current_version, then passes the same response on to the wrapped callback. The expected
 * body is success true with data.configuracion.version_usuario; when success is false nothing is
 * stored.
 */
package com.selmevo.heytaxi.usuario.base;

import android.util.Log;

import com.selmevo.heytaxi.usuario.util.PreferenceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class UserVersionCallback implements ResponseCallback {
    final ResponseCallback callback;
    final TaxiActivity taxiActivity;

    UserVersionCallback(TaxiActivity taxiActivity, ResponseCallback responseCallback) {
        this.taxiActivity = taxiActivity;
        this.callback = responseCallback;
    }

    @Override // com.selmevo.heytaxi.usuario.base.ResponseCallback
    public void onResponse(HttpResponse httpResponse) {
        try {
            try {
                // The body is read as UTF-8 text and logged before parsing.
                String body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                Log.d(getClass().getName(), "=========>  R:" + body);
                JSONObject json = new JSONObject(body);
                if (json.getBoolean("success")) {
                    String version = json.getJSONObject("data").getJSONObject("configuracion").getString("version_usuario");
                    Log.d(getClass().getName(), "=========>  Taxi var :" + json.getJSONObject("data"));
                    PreferenceUtils.putString(this.taxiActivity, "user_current_version", version);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Placed in finally, so the wrapped callback runs even when reading or parsing fails.
            this.callback.onResponse(httpResponse);
        }
    }

    @Override // com.selmevo.heytaxi.usuario.base.ResponseCallback
    public void onFinish() {
    }
}

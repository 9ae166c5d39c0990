/*
 * Handles the restore-service response for the dashboard: on a successful reply it extracts the
 * assigned driver's details and position and opens TaxiServiceActivity with them. The driver data
 * sits under data.extra, which arrives as a JSON string and is parsed a second time before
 * reaching message.taxista. A reply with success false, or any parse failure, leaves the dashboard
 * as it is.
 */
package com.selmevo.heytaxi.usuario.util.delegate;

import android.os.Bundle;
import android.util.Log;

import com.selmevo.heytaxi.usuario.activity.DashboardActivity;
import com.selmevo.heytaxi.usuario.activity.TaxiServiceActivity;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;

import org.json.JSONObject;

final class RestoreRideTask extends RequestTask {

  /**
   * Source of the customer's last known location and the context for navigation.
   */
  final DashboardActivity activity;

  RestoreRideTask(RequestData requestData, DashboardActivity activity) {
    super(requestData);
    this.activity = activity;
  }
  @Override
  protected void onPostExecute(Object o) {
    super.onPostExecute(o);
    try {

      // A null response throws here and is swallowed by the catch, as is any missing key.
      JSONObject json = new JSONObject(o.toString());
      boolean success = json.getBoolean("success");

      if (success) {

        JSONObject jData = json.getJSONObject("data");

        Bundle bundle = new Bundle();

        JSONObject jExtra = new JSONObject(jData.getString("extra"));
        JSONObject jMessage = jExtra.getJSONObject("message");
        JSONObject jTaxista = jMessage.getJSONObject("taxista");

        boolean onBoard = jTaxista.getBoolean("abordado");

        bundle.putString("idservice", ProtocolState.eventId);
        bundle.putString("name", jTaxista.getString("nombre"));
        bundle.putString("img", jTaxista.getString("foto_url"));
        bundle.putString("plate", jTaxista.getJSONObject("vehiculo").getString("placa"));
        bundle.putString("model", jTaxista.getJSONObject("vehiculo").getString("modelo"));
        bundle.putString("code", jTaxista.getString("codigo_seguridad"));
        bundle.putString("time", jTaxista.getString("tiempo"));
        bundle.putString("phone", jTaxista.getString("celular"));
        bundle.putString("img", jTaxista.getString("foto_url"));
        bundle.putBoolean("boarded", onBoard);

        // Coordinates arrive as strings; a non-numeric value throws NumberFormatException, which
        // the catch absorbs, so no screen opens.
        bundle.putDouble("X", Double.valueOf(jTaxista.getString("latitud")));
        bundle.putDouble("Y", Double.valueOf(jTaxista.getString("longitud")));
        // Without a known location, uX and uY are simply left out of the bundle.
        if (activity.lastLocation != null) {
          bundle.putDouble("uX", activity.lastLocation.getLatitude());
          bundle.putDouble("uY", activity.lastLocation.getLongitude());
        }
        bundle.putBoolean("BSR",true);


        Log.d("DashboardActivityDelegate", "opened ac\ufffd intenta primero");


        ActivityNavigator.startActivity(activity, TaxiServiceActivity.class, bundle, true);

      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }
}

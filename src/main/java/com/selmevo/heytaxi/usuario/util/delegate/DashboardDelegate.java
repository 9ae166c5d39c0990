/*
 * Handles the dashboard's activity results and the restore of an ongoing ride. A request-1 result
 * carrying a created ride stores the pickup point, records the ride id in ProtocolState and opens
 * TaxiServiceActivity. A request-2 result with code 20 clears the session and closes the
 * dashboard. startRideRestore persists protocol step 20 and fires RestoreRideTask to fetch the
 * ride's current state.
 */
package com.selmevo.heytaxi.usuario.util.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selmevo.heytaxi.usuario.activity.DashboardActivity;
import com.selmevo.heytaxi.usuario.activity.TaxiServiceActivity;
import com.selmevo.heytaxi.usuario.model.TwoFieldRecord;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import org.json.JSONObject;

public class DashboardDelegate {

  public static void handleActivityResult(DashboardActivity activity, int requestCode, int resultCode, Intent data) {
    switch(requestCode){
    case 1:
      if (resultCode == 1000) {
        try {

          // Any missing extra or unparsable result lands in the catch below, so
          // TaxiServiceActivity is not opened; the lastservice preference may already have been
          // written by then.
          String address = data.getStringExtra("address");
          String direction = data.getStringExtra("direction");
          double uY = data.getDoubleExtra("uY", 0);
          double uX = data.getDoubleExtra("uX", 0);
          JSONObject lastService = new JSONObject();
          double X = data.getDoubleExtra("X", 0);
          double Y = data.getDoubleExtra("Y", 0);
          // Keys X and uX hold latitudes and Y and uY hold longitudes, throughout this class and
          // RestoreRideTask.
          lastService.put("latitude", X);
          lastService.put("longitude", Y);
          PreferenceUtils.putString(activity, "lastservice", lastService.toString());

          JSONObject results = new JSONObject(data.getStringExtra("result"));
          JSONObject result = results.getJSONObject("data").getJSONObject("carrera");
          String idservice = result.getString("id");
          ProtocolState.eventId = idservice;
          ProtocolState.markPreEvaluation(activity);
          Bundle bundle = new Bundle();
          bundle.putString("address", address);
          bundle.putString("direction", direction);
          bundle.putString("idservice", idservice);
          // The bundle's X/Y come from the map's current camera target, not from the X/Y extras
          // saved above.
          bundle.putDouble("X", activity.getGoogleMap().getCameraPosition().target.latitude);
          bundle.putDouble("Y", activity.getGoogleMap().getCameraPosition().target.longitude);
          bundle.putDouble("uX", uX);
          bundle.putDouble("uY", uY);
          // BSR false marks a freshly requested ride; RestoreRideTask sends true.
          bundle.putBoolean("BSR",false);
          PreferenceUtils.putInt(activity, "onAvoidOpen", 0);

          ActivityNavigator.startActivityForResult(activity, TaxiServiceActivity.class, bundle, 50);

        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      break;
    case 2:
      // Other result codes for request 2, and any other request code, are ignored.
      if (resultCode == 20) {
        UserSession.clearCurrentUser(activity);
        activity.finish();
        break;
      }
      break;
    }
  }

  public static void startRideRestore(DashboardActivity activity) {
    // Relies on ProtocolState.eventId already naming the ride, since it is sent both in the record
    // and as the idcarrera header.
    ProtocolState.step = 20;
    ProtocolState.setStep(activity, ProtocolState.step);

    try {

      TwoFieldRecord twoFieldRecord = new TwoFieldRecord();
      twoFieldRecord.text1 = ProtocolState.eventId;
      Log.d("DashaboardDeletgate","id_carrera " + twoFieldRecord.text1 );
      twoFieldRecord.text2 = UserSession.getUserField(activity, "user_token");

      RequestData requestData = new RequestData();
      requestData.methodKey = "API_USER_RESTORE_SERVICE";
      requestData.headers.put("idcarrera", ProtocolState.eventId);

      new RestoreRideTask(requestData, activity).execute(twoFieldRecord);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}

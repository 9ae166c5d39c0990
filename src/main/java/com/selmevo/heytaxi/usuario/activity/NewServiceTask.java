/*
 * Handles the reply to the new-service request from ConfirmServiceDialogActivity. It logs the
 * reply and dismisses the progress dialog unless CustomTaxiApp.skipNodeService is set. For a
 * parsable reply, it stores the ride id from data.carrera.id in the activity and in SharedPrefs.
 * It then posts ServiceResultRunnable on success, or ServiceErrorRunnable otherwise, to the UI
 * thread; both get the raw result.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.util.Log;

import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class NewServiceTask extends RequestTask {

    final ConfirmServiceDialogActivity activity;
    JSONObject response = null;

    NewServiceTask (ConfirmServiceDialogActivity activity, RequestData data){
        super(data);
        this.activity = activity;

    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // result may be null (no body, e.g. a network failure); string concatenation prints it as
        // "null".
        Log.d(getClass().getName(),"json "+result);

        // When the flag is set, this task leaves the dialog showing.
        if (!CustomTaxiApp.skipNodeService) {
           activity.progressDialog.dismiss();
         }
        Boolean success =false;
        if (result != null) {
            if (result.toString().contains("{")) {
                try {
                    response = new JSONObject(result.toString());
                    // success is read before the carrera lookup, so a successful reply that lacks
                    // data.carrera still counts as success while serviceId keeps its previous
                    // value.
                    success = response.getBoolean("success");

                    JSONObject carrera = response.getJSONObject("data").getJSONObject("carrera");

                    activity.serviceId = carrera.getString("id");
                    SharedPrefs.putString("carreraid", "carreraid", activity.serviceId, CustomTaxiApp.getAppContext());
                    Log.d("ConfirmService", "carreraid1 "+activity.serviceId );

                } catch (JSONException e) {
                }

            }
        }

        System.out.println("Errores "+result);

        if (success) {

           activity.runOnUiThread(new ServiceResultRunnable(this,result));

        } else {

            activity.runOnUiThread(new ServiceErrorRunnable(this, result));
        }


    }
}
